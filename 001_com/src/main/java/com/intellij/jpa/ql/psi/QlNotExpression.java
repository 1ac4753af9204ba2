/*
 * Expression node wrapping one required operand, whose getter never returns null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlNotExpression extends QlExpression {

  @NotNull
  QlExpression getExpression();

}
