/*
 * BETWEEN expression node that dispatches visitors to the between-expression callback and always
 * reports a boolean SQL type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlBetweenExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlBetweenExpressionImpl extends SqlExpressionImpl implements SqlBetweenExpression {
  public SqlBetweenExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBetweenExpression(this);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    // The type doesn't depend on the operands, because a range test yields only true or false.
    return getSqlTypeForCategory(SqlType.Category.BOOLEAN);
  }
}
