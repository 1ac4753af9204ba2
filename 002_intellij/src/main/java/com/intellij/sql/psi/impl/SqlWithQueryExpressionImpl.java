/*
 * Query expression made of a WITH clause followed by a body expression, whose SQL type is the
 * body's type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlWithQueryExpressionImpl extends SqlQueryExpressionImpl implements SqlWithQueryExpression {
  public SqlWithQueryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public SqlWithClause getWithClause() {
    // Expects the WITH clause child to be present rather than returning null.
    return findNotNullChildByClass(SqlWithClause.class);
  }

  @Override
  @Nullable
  public SqlExpression getExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  @NotNull
  public SqlType getSqlType() {
    SqlExpression expression = getExpression();
    // Without a body expression, the type falls back to the inherited query expression type.
    return expression == null ? super.getSqlType() : expression.getSqlType();
  }
}
