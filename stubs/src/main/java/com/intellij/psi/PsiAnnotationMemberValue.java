// Stand-in for the host platform: a value of an annotation attribute (expression, annotation or array initializer).
package com.intellij.psi;

public interface PsiAnnotationMemberValue extends PsiElement {
  PsiAnnotationMemberValue[] EMPTY_ARRAY = new PsiAnnotationMemberValue[0];
}
