/*
 * Represents an interval literal; its SQL type is always the dialect's default INTERVAL type,
 * whatever the literal's text says.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlIntervalLiteralExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlIntervalLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlIntervalLiteralExpression {
  public SqlIntervalLiteralExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(final SqlVisitor visitor) {
    visitor.visitSqlIntervalLiteralExpression(this);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    return SqlTypeFactory.defaultType(SqlType.Category.INTERVAL, SqlImplUtil.getSqlDialectSafe(this));
  }
}
