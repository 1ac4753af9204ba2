/*
 * PSI node for an identifier in a query; it has no accessors and only takes part in visitor
 * dispatch, sending QlVisitor instances to visitIdentifier.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIdentifierImpl extends QlCompositeElementImpl implements QlIdentifier {
  public QlIdentifierImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitIdentifier(this);
  }

  /**
   * Any visitor that is not a QlVisitor is handed to the inherited accept instead.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
