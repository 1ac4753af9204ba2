// Stand-in for the host platform: one attribute of an annotation, name = value (the name is null for the lone "value").
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiNameValuePair extends PsiElement {
  PsiNameValuePair[] EMPTY_ARRAY = new PsiNameValuePair[0];

  @Nullable
  PsiIdentifier getNameIdentifier();

  @Nullable
  String getName();

  @Nullable
  PsiAnnotationMemberValue getValue();

  @Nullable
  default PsiAnnotationMemberValue getDetachedValue() {
    return getValue();
  }

  @Nullable
  default String getLiteralValue() {
    PsiAnnotationMemberValue value = getValue();
    if (value instanceof PsiLiteralExpression) {
      Object o = ((PsiLiteralExpression)value).getValue();
      return o instanceof String ? (String)o : null;
    }
    return null;
  }
}
