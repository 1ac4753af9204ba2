package com.intellij.psi.css.actions.smartenter;

import com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.actions.smartenter.fixers.CssFixer;
import com.intellij.psi.css.actions.smartenter.fixers.CssMissingSemicolonFixer;

import org.jetbrains.annotations.NotNull;

/**
 * "Complete Current Statement" in CSS: the first fixer that applies to the element at the caret, or to one of its parents,
 * completes the statement and places the caret.
 */
public class CssSmartEnterProcessor extends SmartEnterProcessor {
  private static final CssFixer[] FIXERS = {new CssMissingSemicolonFixer()};

  @Override
  public boolean process(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    int offset = editor.getCaretModel().getOffset();
    PsiElement atCaret = psiFile.findElementAt(offset);
    // At the very end of the file nothing starts at the caret offset, so look one character back.
    if (atCaret == null && offset > 0) atCaret = psiFile.findElementAt(offset - 1);
    // Walks up to the file but never applies a fixer to the file itself.
    for (PsiElement element = atCaret; element != null && !(element instanceof PsiFile); element = element.getParent()) {
      for (CssFixer fixer : FIXERS) {
        // A fixer that applies but changes nothing lets the search go on to the next fixer and
        // then the parents.
        if (fixer.isApplicable(element) && fixer.apply(editor, element)) return true;
      }
    }
    return false;
  }
}
