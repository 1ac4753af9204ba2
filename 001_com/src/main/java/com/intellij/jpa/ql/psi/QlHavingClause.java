/*
 * Composite node with one optional expression, so its getter may return null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlHavingClause extends QlCompositeElement {

  @Nullable
  QlExpression getExpression();

}
