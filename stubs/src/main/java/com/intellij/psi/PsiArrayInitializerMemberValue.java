// Stand-in for the host platform: an array value of an annotation attribute, {a, b}.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiArrayInitializerMemberValue extends PsiAnnotationMemberValue {
  @NotNull
  PsiAnnotationMemberValue[] getInitializers();
}
