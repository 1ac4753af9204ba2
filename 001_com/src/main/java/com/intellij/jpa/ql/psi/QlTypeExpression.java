/*
 * Expression node wrapping one optional inner expression, which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlTypeExpression extends QlExpression {

  @Nullable
  QlExpression getExpression();

}
