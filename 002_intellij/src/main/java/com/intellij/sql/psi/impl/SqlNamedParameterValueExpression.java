/*
 * A binary expression whose SQL type is the type of its right operand.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

public class SqlNamedParameterValueExpression extends SqlBinaryExpressionImpl {
  public SqlNamedParameterValueExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    SqlExpression value = getROperand();
    // A missing right operand, as in an unfinished expression, yields UNKNOWN rather than null,
    // which keeps the NotNull contract.
    return value == null ? SqlType.UNKNOWN : value.getSqlType();
  }
}
