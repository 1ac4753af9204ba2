/*
 * Models a VALUES expression. Its SQL type comes from the first row expression, turned into a
 * table type, and falls back to an empty table type when there are no expressions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

public class SqlValuesExpressionImpl extends SqlExpressionImpl implements SqlValuesExpression {
  public SqlValuesExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlValuesExpression(this);
  }

  @Override
  @NotNull
  public SqlType getSqlType() {
    // Only the first expression decides the type; later rows are not checked against it.
    SqlExpression first = getExpressions().first();
    if (first == null) return SqlTableTypeBase.EMPTY_TABLE;
    return SqlTableTypeBase.ensureTableType(first.getSqlType(), first, this);
  }

  @Override
  @NotNull
  public JBIterable<SqlExpression> getExpressions() {
    return SqlImplUtil.sqlChildren(this).filter(SqlExpression.class);
  }
}
