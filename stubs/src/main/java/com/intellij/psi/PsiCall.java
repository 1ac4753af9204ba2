// Stand-in for the host platform: a Java call.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiCall extends PsiElement {
  @Nullable
  PsiExpressionList getArgumentList();

  @Nullable
  PsiMethod resolveMethod();
}
