/*
 * Builds and inserts PL/pgSQL variable declarations for the extract-variable refactoring. Each
 * declaration or assignment is made by parsing a small snippet of text and taking a node from the
 * resulting tree. addDeclaration then splices a declaration node into a block, adding a declare
 * keyword first when the block's first child is not one.
 */
package com.intellij.sql.dialects.postgres.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.postgres.PgTypes;
import com.intellij.sql.dialects.postgres.PostgresDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresExtractVariableHelper extends SqlExtractVariableHelper {
  @Override
  @Nullable
  public PsiElement createDeclaration(@NotNull Project project, @NotNull String name, @NotNull String type) {
    String text = name + " " + type + " ";
    // The text is wrapped in a minimal declare ... begin end block so the PL dialect parser
    // accepts it. For example, name x and type int give "declare x int ; begin end".
    SqlFile fileFromText = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", PostgresDialect.PlDialect.INSTANCE, "declare " + text + "; begin end");
    // The declaration node is taken as the first child element of the parsed file's first child.
    return fileFromText.getFirstChild().getChildren()[0];
  }

  @Override
  @Nullable
  public PsiElement createInitializerDeclaration(@NotNull Project project,
                                                 @NotNull String name,
                                                 @NotNull String text) {
    // This builds an assignment such as "x := a + 1", parsed as a statement in the plain Postgres
    // dialect rather than the PL dialect.
    String allText = name + " := " + text;
    return SqlPsiElementFactory.createStatementFromText(allText, PostgresDialect.INSTANCE, project, null);
  }

  @Override
  public SqlTypeElement getTypeElement(@NotNull PsiElement target) {
    return PsiTreeUtil.getChildOfType(target, SqlTypeElement.class);
  }

  @Override
  public PsiElement addDeclaration(@NotNull PsiElement declaration, @NotNull PsiElement block) {
    PsiElement first = block.getFirstChild();
    // If the block has children but does not start with declare, a declare leaf is inserted before
    // the first child, and that leaf becomes the anchor the declaration follows.
    if (first != null && first.getNode().getElementType() != PgTypes.PG_DECLARE) {
      PsiElement declare = SqlPsiElementFactory.createLeafFromText(declaration.getProject(), PostgresDialect.INSTANCE, "declare");
      first = block.addBefore(declare, first);
    }
    PsiElement element = block.addAfter(declaration, first);
    PsiElement semi = SqlPsiElementFactory.createLeafFromText(declaration.getProject(), PostgresDialect.INSTANCE, ";");
    // The semicolon goes directly after the new declaration and a line break goes before it, so
    // each inserted declaration ends up on its own line after declare.
    block.addAfter(semi, element);
    block.addBefore(SqlPsiElementFactory.newLine(block.getProject()), element);
    return element;
  }
}
