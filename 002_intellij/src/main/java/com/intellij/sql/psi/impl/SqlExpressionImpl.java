/*
 * Base node for SQL expressions: getSqlType always returns UNKNOWN here and is overridden by typed
 * subclasses. getSqlTypeForCategory lets subclasses turn a type category into the default type
 * from SqlTypeFactory for the element's SQL dialect.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlExpressionImpl extends SqlCompositeElementImpl implements SqlExpression {
  public SqlExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExpression(this);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    return SqlType.UNKNOWN;
  }

  @NotNull
  protected SqlType getSqlTypeForCategory(@NotNull SqlType.Category category) {
    return SqlTypeFactory.defaultType(category, SqlImplUtil.getSqlDialectSafe(this));
  }
}
