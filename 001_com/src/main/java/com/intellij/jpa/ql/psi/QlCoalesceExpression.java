/*
 * Expression that gives its arguments as one list, which is never null.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlCoalesceExpression extends QlExpression {

  @NotNull
  List<QlExpression> getExpressionList();

}
