/*
 * Supplies the Oracle-specific steps for extracting a value into a PL/SQL variable. Declarations
 * and initializer statements are built by parsing small generated snippets of Oracle text rather
 * than by assembling PSI nodes by hand. addDeclaration then splices a built declaration into a
 * target block, creating the block's declare keyword first when it is missing.
 */
package com.intellij.sql.dialects.oracle.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.oracle.OraTypes;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OracleExtractVariableHelper extends SqlExtractVariableHelper {
  @Override
  @Nullable
  public PsiElement createDeclaration(@NotNull Project project, @NotNull String name, @NotNull String type) {
    String text = name + " " + type + " ";
    // The name and type are wrapped in a minimal "declare ... ; begin end" block so that the
    // Oracle parser accepts them, e.g. name v and type number give "declare v number ; begin end".
    SqlFile fileFromText = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", OracleDialect.INSTANCE, "declare " + text + "; begin end");
    // Takes the first child element of the parsed block, which is meant to be the declaration
    // built from the snippet's "name type" text.
    return fileFromText.getFirstChild().getChildren()[0];
  }

  @Override
  @Nullable
  public PsiElement createInitializerDeclaration(@NotNull Project project, @NotNull String name, @NotNull String text) {
    // For name v and text 1 + 2 this parses "v := 1 + 2" as a standalone Oracle statement.
    String allText = name + " := " + text;
    return SqlPsiElementFactory.createStatementFromText(allText, OracleDialect.INSTANCE, project, null);
  }

  @Override
  public SqlTypeElement getTypeElement(@NotNull PsiElement target) {
    return PsiTreeUtil.getChildOfType(target, SqlTypeElement.class);
  }

  @Override
  public PsiElement addDeclaration(@NotNull PsiElement declaration, @NotNull PsiElement block) {
    PsiElement first = block.getFirstChild();
    // When the block does not already start with a declare keyword, one is inserted, and first is
    // moved to it so that the declaration lands directly after declare.
    if (first != null && first.getNode().getElementType() != OraTypes.ORA_DECLARE) {
      PsiElement declare = SqlPsiElementFactory.createLeafFromText(declaration.getProject(), OracleDialect.INSTANCE, "declare");
      first = block.addBefore(declare, first);
    }

    PsiElement element = block.addAfter(declaration, first);
    PsiElement semi = SqlPsiElementFactory.createLeafFromText(declaration.getProject(), OracleDialect.INSTANCE, ";");
    // The semicolon goes after the inserted copy, and the newline goes before it, so the block
    // reads "declare", a line break, then "v number;".
    block.addAfter(semi, element);
    block.addBefore(SqlPsiElementFactory.newLine(block.getProject()), element);
    return element;
  }
}
