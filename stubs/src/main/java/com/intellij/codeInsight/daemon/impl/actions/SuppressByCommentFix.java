// Stand-in for the host platform: suppresses an inspection by a "noinspection" comment before the nearest container of
// the given class.
package com.intellij.codeInsight.daemon.impl.actions;

import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SuppressByCommentFix extends AbstractBatchSuppressByNoInspectionCommentFix {
  protected final Class<? extends PsiElement> mySuppressionHolderClass;

  public SuppressByCommentFix(@NotNull String toolId, @NotNull Class<? extends PsiElement> suppressionHolderClass) {
    super(toolId, false);
    mySuppressionHolderClass = suppressionHolderClass;
  }

  @Nullable
  @Override
  public PsiElement getContainer(PsiElement context) {
    return PsiTreeUtil.getParentOfType(context, mySuppressionHolderClass, false);
  }

  @NotNull
  @Override
  protected Language getCommentLanguage(@NotNull PsiElement element) {
    return element.getLanguage();
  }

  /** The comments right before the container. */
  @Override
  protected List<? extends PsiElement> getCommentsFor(@NotNull PsiElement container) {
    List<PsiElement> comments = new ArrayList<>();
    for (PsiElement prev = container.getPrevSibling(); prev instanceof PsiComment || prev instanceof PsiWhiteSpace; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiComment) comments.add(prev);
    }
    return comments;
  }

  @Override
  protected void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container)
    throws IncorrectOperationException {
    PsiComment comment = SuppressionUtil.createComment(project, "noinspection " + myID, getCommentLanguage(element));
    container.getParent().addBefore(comment, container);
  }
}
