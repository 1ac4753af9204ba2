// Stand-in for the host platform: a fix that is both a quick fix and an intention, working on one PSI element.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A quick fix and intention that works on the one element given at construction.
 */
public abstract class LocalQuickFixAndIntentionActionOnPsiElement implements LocalQuickFix, IntentionAction {
  private final PsiElement myStartElement;

  protected LocalQuickFixAndIntentionActionOnPsiElement(@Nullable PsiElement element) {
    myStartElement = element;
  }

  @NotNull
  @Override
  public String getName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (myStartElement != null && myStartElement.isValid() && file != null) {
      return isAvailable(project, file, myStartElement, myStartElement);
    }
    // A null element gives true here, unlike the platform, which reports the fix unavailable when
    // it has no element.
    return myStartElement == null || myStartElement.isValid();
  }

  /** Whether the fix applies to the elements (called with valid elements); true by default. */
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    return true;
  }

  @Nullable
  public PsiElement getStartElement() {
    return myStartElement;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    invoke(project, file, editor, myStartElement, myStartElement);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    invoke(project, myStartElement == null ? null : myStartElement.getContainingFile(), null, myStartElement, myStartElement);
  }

  public abstract void invoke(@NotNull Project project, @Nullable PsiFile file, @Nullable Editor editor,
                              @Nullable PsiElement startElement, @Nullable PsiElement endElement);

  @Override
  public boolean startInWriteAction() {
    return true;
  }
}
