// Stand-in for the host platform: "noinspection" comment helpers.
package com.intellij.codeInspection;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public final class SuppressionUtil {
  public static final String ALL = "ALL";

  private SuppressionUtil() {
  }

  /** Whether the comma-separated id list names the inspection, or ALL. */
  public static boolean isInspectionToolIdMentioned(@NotNull String inspectionsList, @NotNull String inspectionToolID) {
    for (String id : inspectionsList.split("[, ]")) {
      String trimmed = id.trim();
      if (trimmed.equals(inspectionToolID) || trimmed.equals(ALL)) return true;
    }
    return false;
  }

  /** A comment of the language with the given text, made by parsing the language's comment syntax. */
  @NotNull
  public static PsiComment createComment(@NotNull Project project, @NotNull String commentText, @NotNull Language language) {
    // Tries fixed comment forms in turn; the platform builds the comment from the language's
    // commenter.
    for (String[] syntax : new String[][]{{"<#--", "-->"}, {"/*", "*/"}, {"//", ""}, {"<!--", "-->"}, {"#", ""}}) {
      PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("dummy", language, syntax[0] + commentText + syntax[1]);
      PsiComment comment = file == null ? null : PsiTreeUtil.findChildOfType(file, PsiComment.class);
      if (comment != null && comment.getText().contains(commentText)) return comment;
    }
    throw new IncorrectOperationException("no comment syntax for " + language);
  }
}
