/*
 * Composite node listing the reference expressions of an insert as a non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlInsertItemsList extends QlCompositeElement {

  @NotNull
  List<QlReferenceExpression> getReferenceExpressionList();

}
