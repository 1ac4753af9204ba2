/*
 * Expression node pairing a required reference expression with a required subtype node.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlTreatExpression extends QlExpression {

  @NotNull
  QlReferenceExpression getReferenceExpression();

  @NotNull
  QlSubtype getSubtype();

}
