/*
 * Composite node wrapping one required reference expression, never returned as null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.NotNull;

public interface QlSubtype extends QlCompositeElement {

  @NotNull
  QlReferenceExpression getReferenceExpression();

}
