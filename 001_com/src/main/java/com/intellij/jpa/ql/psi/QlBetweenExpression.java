/*
 * Expression with a required operand, lower and upper bounds that may each be null, and a list of
 * all its expressions.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlBetweenExpression extends QlExpression {

  @NotNull
  List<QlExpression> getExpressionList();

  @NotNull
  QlExpression getOperand();

  @Nullable
  QlExpression getLowerBound();

  @Nullable
  QlExpression getUpperBound();

}
