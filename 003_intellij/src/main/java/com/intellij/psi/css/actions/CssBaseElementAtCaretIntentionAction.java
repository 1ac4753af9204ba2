/*
 * Base for the CSS intentions: offered only on a valid element that CssPsiUtil places in a
 * stylesheet language, with the family name as the menu text.
 */
package com.intellij.psi.css.actions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the CSS intentions: available on elements of stylesheets (plain or embedded).
 */
public abstract class CssBaseElementAtCaretIntentionAction extends PsiElementBaseIntentionAction {
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return element.isValid() && CssPsiUtil.getStylesheetLanguage(element) != null;
  }

  @NotNull
  @Override
  public String getText() {
    // Subclasses wanting a distinct menu text override this.
    return getFamilyName();
  }
}
