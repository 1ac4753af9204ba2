/*
 * Statement node wrapping one required expression, whose getter never returns null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlSelectStatement extends QlStatement {

  @NotNull
  QlExpression getExpression();

}
