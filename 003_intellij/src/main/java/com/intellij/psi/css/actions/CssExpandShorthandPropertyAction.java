/*
 * Replaces the shorthand CSS declaration at the caret with the longhand declarations it expands
 * to, in the same block. isAvailable and invoke each look up the enclosing declaration and check
 * isShorthandProperty, so invoke does nothing if the element changed in between.
 */
package com.intellij.psi.css.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CssExpandShorthandPropertyAction extends CssBaseElementAtCaretIntentionAction {
  @NotNull
  public String getText() {
    return CssBundle.message("expand.shorthand.action");
  }

  public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {
    if (!super.isAvailable(project, editor, element))
      return false;

    // Strict lookup: an element that is itself a declaration is not matched, only its ancestors.
    CssDeclaration cssDeclaration = PsiTreeUtil.getParentOfType(element, CssDeclaration.class);

    return cssDeclaration != null && cssDeclaration.isShorthandProperty();
  }

  public boolean startInWriteAction() {
    return true;
  }

  @NotNull
  public String getFamilyName() {
    return CssBundle.message("expand.shorthand.family");
  }

  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    CssDeclaration cssDeclaration = PsiTreeUtil.getParentOfType(element, CssDeclaration.class);
    if (cssDeclaration != null && cssDeclaration.isShorthandProperty()) {
      String[] strings = cssDeclaration.expandShorthandProperty();

      // Maps each longhand name to its value. An empty map means the value could not be split,
      // which leads to the error hint below.
      Map<String, String> name2value = CssPropertyUtil.getExpandedShorthandValues(cssDeclaration, strings);

      final PsiElement parent = cssDeclaration.getParent();

      // A declaration whose parent is not a block is left untouched, with no message.
      if (parent instanceof CssBlock) {
        if (!name2value.isEmpty()) {
          final CssBlock block = (CssBlock) parent;
          for (String s : name2value.keySet()) {
            // Each longhand is added using the original declaration as anchor, so the original
            // must be removed only after the loop.
            block.addDeclaration(s, name2value.get(s), cssDeclaration);
          }
          block.removeDeclaration(cssDeclaration);

          // Flushes the postponed PSI changes into the editor's document.
          PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
        } else {
          // Nothing is changed; only the error hint is shown.
          CommonRefactoringUtil.showErrorHint(project, editor, CssBundle.message("expand.shorthand.error"), "", null);
        }
      }
    }
  }
}
