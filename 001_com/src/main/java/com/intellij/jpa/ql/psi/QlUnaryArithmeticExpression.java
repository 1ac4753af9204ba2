/*
 * Expression node wrapping one required operand, never returned as null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlUnaryArithmeticExpression extends QlExpression {

  @NotNull
  QlExpression getExpression();

}
