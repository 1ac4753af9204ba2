/*
 * Shape shared by two-operand expressions: a required left operand, a right operand that may be
 * null, and a list of its expressions.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlBinaryExpression extends QlExpression {

  @NotNull
  List<QlExpression> getExpressionList();

  @NotNull
  QlExpression getLeft();

  @Nullable
  QlExpression getRight();

}
