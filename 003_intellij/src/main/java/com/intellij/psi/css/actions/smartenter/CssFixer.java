package com.intellij.psi.css.actions.smartenter;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One fix of the CSS smart-enter processor ("complete statement"): completes what the element at the caret lacks.
 */
public interface CssFixer {
  boolean isApplicable(@NotNull PsiElement psiElement);

  /**
   * Applies the fix; true when something was changed.
   */
  boolean apply(@NotNull Editor editor, @NotNull PsiElement psiElement);

  /**
   * The element to reformat after the fix, or null.
   */
  @Nullable
  PsiElement getElementToReformat(@Nullable PsiElement currentElement);
}
