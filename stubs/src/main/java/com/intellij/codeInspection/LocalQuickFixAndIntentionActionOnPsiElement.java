// Stand-in for the host platform: a fix that is both a quick fix of a problem and an intention, on a range of
// elements (start and end; one element when both are the same).
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocalQuickFixAndIntentionActionOnPsiElement implements LocalQuickFix, IntentionAction {
  private final PsiElement myStartElement;
  private final PsiElement myEndElement;

  protected LocalQuickFixAndIntentionActionOnPsiElement(@Nullable PsiElement element) {
    this(element, element);
  }

  protected LocalQuickFixAndIntentionActionOnPsiElement(@Nullable PsiElement startElement, @Nullable PsiElement endElement) {
    myStartElement = startElement;
    myEndElement = endElement;
  }

  @Nullable
  public PsiElement getStartElement() {
    return myStartElement;
  }

  @Nullable
  public PsiElement getEndElement() {
    return myEndElement;
  }

  @NotNull
  @Override
  public String getName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return myStartElement != null && myEndElement != null && myStartElement.isValid() && myEndElement.isValid() &&
           isAvailable(project, file, myStartElement, myEndElement);
  }

  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    if (myStartElement == null || myEndElement == null || !myStartElement.isValid() || !myEndElement.isValid()) return;
    invoke(project, file, editor, myStartElement, myEndElement);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    if (myStartElement == null || myEndElement == null || !myStartElement.isValid()) return;
    PsiFile file = myStartElement.getContainingFile();
    if (file != null && isAvailable(project, file, myStartElement, myEndElement)) {
      invoke(project, file, null, myStartElement, myEndElement);
    }
  }

  public abstract void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                              @NotNull PsiElement startElement, @NotNull PsiElement endElement);

  @Override
  public boolean startInWriteAction() {
    return true;
  }
}
