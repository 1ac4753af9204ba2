/*
 * Composite node carrying one optional expression, returned as null when absent.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlHqlWithClause extends QlCompositeElement {

  @Nullable
  QlExpression getExpression();

}
