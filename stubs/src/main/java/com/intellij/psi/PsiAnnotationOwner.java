// Stand-in for the host platform: what carries annotations.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAnnotationOwner {
  @NotNull
  PsiAnnotation[] getAnnotations();

  @NotNull
  default PsiAnnotation[] getApplicableAnnotations() {
    return getAnnotations();
  }

  @Nullable
  default PsiAnnotation findAnnotation(@NotNull String qualifiedName) {
    for (PsiAnnotation annotation : getAnnotations()) {
      if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }
}
