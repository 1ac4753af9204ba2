/*
 * Wraps the current block selections in "(" and ")" through the shared base helper, offered with
 * every selection and shown as "fun(expr)".
 */
package com.intellij.sql.generation.surroundWith;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionSurrounder extends SqlSurrounderBase {
  @Override
  public String getTemplateDescription() {
    return "fun(expr)";
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement[] elements) {
    return true;
  }

  @Override
  @Nullable
  public TextRange surroundElements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement[] elements) {
    // Passing false asks the base to put each caret at its selection start minus the length of "("
    // rather than after ")".
    return surroundElementsWith(project, editor, "(", ")", false);
  }
}
