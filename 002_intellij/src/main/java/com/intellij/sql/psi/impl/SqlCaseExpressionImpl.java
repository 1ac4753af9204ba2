/*
 * CASE expression node whose only behaviour of its own is to dispatch visitors to the
 * CASE-expression callback. Everything else, including its SQL type, comes from SqlExpressionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCaseExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlCaseExpressionImpl extends SqlExpressionImpl implements SqlCaseExpression {
  public SqlCaseExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCaseExpression(this);
  }
}
