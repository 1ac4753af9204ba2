// Stand-in for the host platform: inlines an element of some language (inlineActionHandler).
package com.intellij.lang.refactoring;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * Inline handler base: every language enabled; the editor check defers to canInlineElement.
 */
public abstract class InlineActionHandler {
  public boolean isEnabledForLanguage(Language l) {
    return true;
  }

  public abstract boolean canInlineElement(PsiElement element);

  public boolean canInlineElementInEditor(PsiElement element, @Nullable Editor editor) {
    return canInlineElement(element);
  }

  public abstract void inlineElement(Project project, Editor editor, PsiElement element);

  @Nullable
  public String getActionName(PsiElement element) {
    return null;
  }
}
