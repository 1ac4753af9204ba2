// Stand-in for the host platform: an intention that works on the element at the caret.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiElementBaseIntentionAction implements IntentionAction {
  public abstract void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException;

  public abstract boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element);

  private String myText;

  /** The text shown for the intention where it is available; its family name until set. */
  @NotNull
  @Override
  public String getText() {
    return myText != null ? myText : getFamilyName();
  }

  protected void setText(@NotNull String text) {
    myText = text;
  }

  @Override
  public final boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    PsiElement element = getElement(editor, file);
    return element != null && isAvailable(project, editor, element);
  }

  @Override
  public final void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    PsiElement element = getElement(editor, file);
    if (element != null) invoke(project, editor, element);
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }

  /** The leaf at the caret, or the one just before it when the caret ends an element. */
  @Nullable
  private static PsiElement getElement(@Nullable Editor editor, @Nullable PsiFile file) {
    if (editor == null || file == null) return null;
    int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    if (element == null && offset > 0) element = file.findElementAt(offset - 1);
    return element;
  }
}
