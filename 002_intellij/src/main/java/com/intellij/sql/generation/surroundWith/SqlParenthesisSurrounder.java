/*
 * Wraps the current block selections in parentheses through the shared base helper, under a label
 * from the platform's message bundle, and is offered with every selection.
 */
package com.intellij.sql.generation.surroundWith;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlParenthesisSurrounder extends SqlSurrounderBase {
  @Override
  public String getTemplateDescription() {
    return CodeInsightBundle.message("surround.with.parenthesis.template");
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement[] elements) {
    return true;
  }

  @Override
  @Nullable
  public TextRange surroundElements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement[] elements) {
    // Passing true puts each caret after the inserted ")", one character past its selection end.
    return surroundElementsWith(project, editor, "(", ")", true);
  }
}
