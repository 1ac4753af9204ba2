/*
 * Builds MySQL local-variable PSI for the generic extract-variable refactoring. createDeclaration
 * and createInitializerDeclaration turn a name and text into elements by parsing SQL snippets.
 * getTypeElement finds the declared type beside a target, and addDeclaration puts a declaration at
 * the top of a block with its terminating semicolon.
 */
package com.intellij.sql.dialects.mysql.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.mysql.MysqlDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlExtractVariableHelper extends SqlExtractVariableHelper {
  @Override
  @Nullable
  public PsiElement createDeclaration(@NotNull Project project, @NotNull String name, @NotNull String type) {
    String declaration = "DECLARE " + name + " " + type + ";";
    // DECLARE is only valid inside a routine body, so parse it within a dummy procedure and take it out
    final SqlFile fileFromText = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", MysqlDialect.INSTANCE, "create procedure test() begin " + declaration + " end");
    // Takes the parsed statement's last child and then that child's first child element, which is
    // where the DECLARE from the snippet is expected to land.
    return fileFromText.getFirstChild().getLastChild().getChildren()[0];
  }

  @Override
  @Nullable
  public PsiElement createInitializerDeclaration(@NotNull Project project, @NotNull String name, @NotNull String text) {
    // No semicolon is appended here, unlike the DECLARE snippet above.
    String declaration = "SET " + name + " = " + text;
    return SqlPsiElementFactory.createStatementFromText(declaration, MysqlDialect.INSTANCE, project, null);
  }

  @Override
  public SqlTypeElement getTypeElement(@NotNull PsiElement target) {
    return PsiTreeUtil.getChildOfType(target.getParent(), SqlTypeElement.class);
  }

  @Override
  public PsiElement addDeclaration(@NotNull PsiElement declaration, @NotNull PsiElement block) {
    PsiElement firstChild = block.getFirstChild();
    // Inserted right after the block's first child. addAfter returns the copy placed in the tree,
    // and the semicolon and line break below are anchored to that copy rather than to the
    // argument.
    PsiElement newStatement = block.addAfter(declaration, firstChild);
    final PsiElement semi = SqlPsiElementFactory.createLeafFromText(declaration.getProject(), MysqlDialect.INSTANCE, ";");
    block.addAfter(semi, newStatement);
    block.addBefore(SqlPsiElementFactory.newLine(block.getProject()), newStatement);
    return newStatement;
  }
}
