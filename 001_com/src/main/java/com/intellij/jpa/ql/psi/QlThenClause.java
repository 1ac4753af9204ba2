/*
 * Composite node carrying one optional expression, which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlThenClause extends QlCompositeElement {

  @Nullable
  QlExpression getExpression();

}
