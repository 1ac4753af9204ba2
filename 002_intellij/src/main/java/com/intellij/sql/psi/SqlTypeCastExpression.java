/*
 * Exposes the operand of the cast and the target type as written; both may be null.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * CAST(x AS type) or x::type.
 */
public interface SqlTypeCastExpression extends SqlOperatorExpression {
  @Nullable
  SqlExpression getExpression();

  @Nullable
  SqlTypeElement getTypeElement();
}
