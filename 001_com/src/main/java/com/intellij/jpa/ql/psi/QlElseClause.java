/*
 * Clause node with one expression that may be null; QlCaseExpression returns it as its else
 * clause.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlElseClause extends QlCompositeElement {

  @Nullable
  QlExpression getExpression();

}
