package com.intellij.psi.css.actions.smartenter.fixers;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One step of "Complete Current Statement" in CSS: completes the statement at the caret (adds a missing ';', and the
 * like) and places the caret.
 */
public interface CssFixer {
  /**
   * Asked for the caret element and then for each parent, before apply.
   */
  boolean isApplicable(@NotNull PsiElement psiElement);

  /** Fixes the statement; true when something was changed. */
  boolean apply(@NotNull Editor editor, @NotNull PsiElement psiElement);

  /** The element to reformat after the fix, or null. */
  @Nullable
  PsiElement getElementToReformat(@Nullable PsiElement currentElement);
}
