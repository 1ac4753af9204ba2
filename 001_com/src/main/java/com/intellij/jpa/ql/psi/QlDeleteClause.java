/*
 * Clause node, not itself an expression, holding one expression that may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlDeleteClause extends QlCompositeElement {

  @Nullable
  QlExpression getExpression();

}
