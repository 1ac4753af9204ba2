// Stand-in for the host platform: TargetElementEvaluatorEx2 (com.intellij.codeInsight), finds what "go to declaration" goes to.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TargetElementEvaluatorEx2 {
  /** The target of the reference, or null for the usual one. */
  @Nullable
  public PsiElement getElementByReference(@NotNull PsiReference ref, int flags) {
    return null;
  }

  /** Where "go to declaration" goes from the element, or null for the usual place. */
  @Nullable
  public PsiElement getGotoDeclarationTarget(@NotNull PsiElement element, @Nullable PsiElement navElement) {
    return null;
  }
}
