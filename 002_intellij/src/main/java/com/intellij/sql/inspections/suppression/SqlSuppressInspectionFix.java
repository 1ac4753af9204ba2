package com.intellij.sql.inspections.suppression;

import com.intellij.codeInsight.daemon.impl.actions.SuppressByCommentFix;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class SqlSuppressInspectionFix extends SuppressByCommentFix {
  public SqlSuppressInspectionFix(@NotNull String id,
                                  @NotNull Class<? extends SqlElement> containerClass) {
    super(id, containerClass);
  }

  @Override
  protected void createSuppression(@NotNull Project project,
                                   @NotNull PsiElement element,
                                   @NotNull PsiElement container) throws IncorrectOperationException {

    PsiParserFacade parserFacade = PsiParserFacade.SERVICE.getInstance(project);
    // Passing false keeps the bare id, which is what the backwards statement scan matches.
    String text = tag(myID, false);
    PsiComment comment = parserFacade.createLineOrBlockCommentFromText(element.getContainingFile().getLanguage(), text);
    // Adding the comment as the preceding sibling puts it directly in the whitespace-and-comment
    // run the statement check reads backwards.
    PsiElement where = container.getParent().addBefore(comment, container);
    PsiElement spaceFromText = PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n");
    where.getParent().addAfter(spaceFromText, where);
  }

  @NotNull
  public static String tag(@NotNull String id, boolean forFile) {
    return "noinspection " + id + (forFile ? "ForFile" : "");
  }
}
