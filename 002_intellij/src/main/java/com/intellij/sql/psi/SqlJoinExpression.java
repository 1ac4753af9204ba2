package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A join of two table expressions.
 */
public interface SqlJoinExpression extends SqlBinaryExpression, SqlLateralAwareExpression {
  /**
   * Narrows the return type: a join always has a table type.
   */
  @NotNull
  @Override
  SqlTableType getSqlType();
}
