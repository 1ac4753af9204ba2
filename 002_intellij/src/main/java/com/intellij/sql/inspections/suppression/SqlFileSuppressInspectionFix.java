package com.intellij.sql.inspections.suppression;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class SqlFileSuppressInspectionFix extends SqlSuppressInspectionFix {
  public SqlFileSuppressInspectionFix(@NotNull String toolId) {
    // The SQL file class is the container type handed to the base fix.
    super(toolId, SqlFile.class);
  }

  @NotNull
  @Override
  public String getText() {
    return "Suppress for file";
  }

  @Override
  protected void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement file)
    throws IncorrectOperationException {

    PsiParserFacade parserFacade = PsiParserFacade.SERVICE.getInstance(project);
    String text = tag(myID, true);
    PsiComment comment = parserFacade.createLineOrBlockCommentFromText(element.getContainingFile().getLanguage(), text);
    // Putting the comment before the first child places it in the leading run of whitespace and
    // comments, the only region the file check scans.
    PsiElement where = file.addBefore(comment, file.getFirstChild());
    PsiElement spaceFromText = PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n\n");
    // Two newlines leave an empty line between the new comment and the old first element.
    file.addAfter(spaceFromText, where);
  }
}
