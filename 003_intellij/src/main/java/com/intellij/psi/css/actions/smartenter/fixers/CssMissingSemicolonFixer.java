/*
 * Smart-enter fixer that completes a CSS one-line statement with a semicolon and moves the caret
 * past the result. isApplicable and getElementToReformat use CssUtil's one-line-statement lookup.
 * apply hands the element to CssUtil, which performs the edit, and only positions the caret when
 * an edited element comes back.
 */
package com.intellij.psi.css.actions.smartenter.fixers;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssOneLineStatement;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssMissingSemicolonFixer implements CssFixer {
  
  public CssMissingSemicolonFixer() {
  }

  public boolean isApplicable(@NotNull PsiElement psiElement) {
    return getClosestOneLineStatement(psiElement) != null;
  }

  /**
   * Tries CssUtil's lookup first, then falls back to a direct CssOneLineStatement child, so a
   * container holding such a statement still counts as applicable.
   */
  @Nullable
  private static PsiElement getClosestOneLineStatement(final @Nullable PsiElement psiElement) {
    PsiElement result = CssUtil.findOneLineStatement(psiElement);    
    if (result == null) {
      result = PsiTreeUtil.getChildOfType(psiElement, CssOneLineStatement.class);      
    }
    return result;
  }

  public boolean apply(@NotNull final Editor editor, @NotNull final PsiElement psiElement) {    
    final PsiElement editedElement = CssUtil.appendStatementWithSemicolonIfNeeded(psiElement.getProject(), psiElement);    
    
    if (editedElement != null) {
      // Declarations put the caret one character past their text range end; any other edited
      // element puts it exactly at the end.
      if (editedElement instanceof CssDeclaration) {
        editor.getCaretModel().moveToOffset(editedElement.getTextRange().getEndOffset() + 1);
      } else {
        editor.getCaretModel().moveToOffset(editedElement.getTextRange().getEndOffset());
      }
    }

    // Reports success only when CssUtil returned an edited element; a null result leaves the caret
    // untouched and returns false.
    return editedElement != null;    
  }

  @Nullable
  public PsiElement getElementToReformat(final @Nullable PsiElement currentElement) {
    return CssUtil.findOneLineStatement(currentElement);
  }

}
