/*
 * Composite node listing its child expressions as a non-null list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface QlSetClause extends QlCompositeElement {

  @NotNull
  List<QlExpression> getExpressionList();

}
