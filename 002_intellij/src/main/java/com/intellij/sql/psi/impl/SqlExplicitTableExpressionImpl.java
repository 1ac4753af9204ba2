/*
 * An explicit table expression node whose SQL type is the type of its first child expression. When
 * no child expression exists the type is UNKNOWN, so the result is never null.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlExplicitTableExpressionImpl extends SqlExpressionImpl implements SqlExplicitTableExpression {
  public SqlExplicitTableExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExplicitTableExpression(this);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlExpression expression = findChildByClass(SqlExpression.class);
    return expression == null ? SqlType.UNKNOWN : expression.getSqlType();
  }
}
