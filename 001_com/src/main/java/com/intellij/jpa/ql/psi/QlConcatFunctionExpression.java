/*
 * Expression whose arguments are exposed as a non-null list of expressions.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlConcatFunctionExpression extends QlExpression {

  @NotNull
  List<QlExpression> getExpressionList();

}
