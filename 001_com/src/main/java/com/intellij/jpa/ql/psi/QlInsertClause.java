/*
 * Composite node giving an optional reference expression and an optional insert items list, each
 * nullable.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlInsertClause extends QlCompositeElement {

  @Nullable
  QlInsertItemsList getInsertItemsList();

  @Nullable
  QlReferenceExpression getReferenceExpression();

}
