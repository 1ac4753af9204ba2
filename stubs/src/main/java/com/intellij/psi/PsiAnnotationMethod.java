// Stand-in for the host platform: an attribute method of an annotation type.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiAnnotationMethod extends PsiMethod {
  PsiAnnotationMethod[] EMPTY_ARRAY = new PsiAnnotationMethod[0];

  @Nullable
  PsiAnnotationMemberValue getDefaultValue();
}
