package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A SQL expression: a value, a row or a table.
 */
public interface SqlExpression extends SqlCompositeElement {
  /**
   * Never null, so a type can be asked of any expression.
   */
  @NotNull
  SqlType getSqlType();
}
