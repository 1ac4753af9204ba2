/*
 * Expression node wrapping one required operand expression, never null per its annotation.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlIsEmptyExpression extends QlExpression {

  @NotNull
  QlExpression getExpression();

}
