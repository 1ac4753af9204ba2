/*
 * Composite node holding one reference expression, which may be null.
 */
package com.intellij.jpa.ql.psi;

import org.jetbrains.annotations.Nullable;

public interface QlDerivedCollectionMemberDeclaration extends QlCompositeElement {

  @Nullable
  QlReferenceExpression getReferenceExpression();

}
