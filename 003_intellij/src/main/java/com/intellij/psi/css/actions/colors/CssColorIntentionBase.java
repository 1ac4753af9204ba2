package com.intellij.psi.css.actions.colors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.actions.CssBaseElementAtCaretIntentionAction;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the colour intentions: they work on the colour term at the caret.
 */
public abstract class CssColorIntentionBase extends CssBaseElementAtCaretIntentionAction {
  /**
   * The innermost term holding the element that is a colour (a term inside rgb() is skipped for the function's
   * term), or null.
   */
  @Nullable
  protected static PsiElement getPossibleColorTerm(@NotNull PsiElement element) {
    // The walk starts at the element itself when it is a term, then moves outward. The innermost
    // colour term wins; a non-colour term inside rgb() gives way to the enclosing function term.
    for (CssTerm term = PsiTreeUtil.getNonStrictParentOfType(element, CssTerm.class); term != null;
         term = PsiTreeUtil.getParentOfType(term, CssTerm.class)) {
      if (CssPsiColorUtil.isColorTerm(term)) return term;
    }
    // No enclosing term is a colour.
    return null;
  }
}
