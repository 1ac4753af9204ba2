/*
 * Expression node holding an optional string literal, null when none is present.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlTableExpression extends QlExpression {

  @Nullable
  QlStringLiteral getStringLiteral();

}
