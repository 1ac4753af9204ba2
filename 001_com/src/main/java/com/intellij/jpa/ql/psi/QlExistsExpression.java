/*
 * Expression wrapping one inner expression, annotated as never null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlExistsExpression extends QlExpression {

  @NotNull
  QlExpression getExpression();

}
