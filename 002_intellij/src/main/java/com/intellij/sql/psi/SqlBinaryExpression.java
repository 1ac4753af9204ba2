package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An expression with an operator between two operands.
 */
public interface SqlBinaryExpression extends SqlNAryExpression {
  /**
   * The right operand, or null when the expression has none.
   */
  @Nullable
  SqlExpression getROperand();
}
