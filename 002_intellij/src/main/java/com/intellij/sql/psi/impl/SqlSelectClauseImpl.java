/*
 * Represents a SELECT clause and exposes its direct children, split into select options and result
 * expressions. Both lists are read from the PSI tree on every call, so they follow the current
 * text and are empty, never null, when there are no such children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectOption;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlSelectClauseImpl extends SqlCompositeElementImpl implements SqlSelectClause {
  public SqlSelectClauseImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectClause(this);
  }

  @NotNull
  @Override
  public List<SqlSelectOption> getOptions() {
    // Only direct children are collected; expressions nested inside other expressions are not
    // included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlSelectOption.class);
  }

  @NotNull
  @Override
  public List<SqlExpression> getExpressions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
  }
}
