// Stand-in for the host platform: a fix that adds a "noinspection" comment for the element's container.
package com.intellij.codeInsight.daemon.impl.actions;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class AbstractBatchSuppressByNoInspectionCommentFix implements SuppressQuickFix {
  protected final String myID;
  /**
   * This flag is stored but never read in this stub. In the platform it decides whether an
   * existing suppression comment has its ids replaced or the new id appended.
   */
  private final boolean myReplaceOtherSuppressionIds;

  public AbstractBatchSuppressByNoInspectionCommentFix(@NotNull String ID, boolean replaceOtherSuppressionIds) {
    myID = ID;
    myReplaceOtherSuppressionIds = replaceOtherSuppressionIds;
  }

  @Nullable
  public abstract PsiElement getContainer(PsiElement context);

  @NotNull
  protected abstract Language getCommentLanguage(@NotNull PsiElement element);

  protected abstract List<? extends PsiElement> getCommentsFor(@NotNull PsiElement container);

  protected abstract void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container);

  @NotNull
  public String getText() {
    return "Suppress for statement";
  }

  @NotNull
  @Override
  public String getName() {
    return getText();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Suppress with comment";
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiElement context) {
    return context.isValid() && getContainer(context) != null;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getStartElement();
    PsiElement container = element == null ? null : getContainer(element);
    if (container != null) createSuppression(project, element, container);
  }
}
