/*
 * Composite node holding the grouping expressions of a query as a non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlGroupByClause extends QlCompositeElement {

  @NotNull
  List<QlExpression> getExpressionList();

}
