/*
 * Pattern-match node giving its child expressions as a list and also as named parts: a required
 * operand, an optional pattern and an optional escape.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlLikeExpression extends QlExpression {

  @NotNull
  List<QlExpression> getExpressionList();

  @NotNull
  QlExpression getOperand();

  @Nullable
  QlExpression getPattern();

  @Nullable
  QlExpression getEscape();

}
