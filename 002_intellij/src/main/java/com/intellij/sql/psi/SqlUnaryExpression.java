package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An operator with one operand.
 */
public interface SqlUnaryExpression extends SqlOperatorExpression {
  /**
   * Null when the operator has no operand written.
   */
  @Nullable
  SqlExpression getOperand();
}
