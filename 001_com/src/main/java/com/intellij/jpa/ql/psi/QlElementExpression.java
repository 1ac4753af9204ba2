/*
 * Expression wrapping one inner expression, which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlElementExpression extends QlExpression {

  @Nullable
  QlExpression getExpression();

}
