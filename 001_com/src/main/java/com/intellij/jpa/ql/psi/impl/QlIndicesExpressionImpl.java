/*
 * PSI expression node for an indices expression that wraps one optional inner expression. Dispatch
 * goes to visitIndicesExpression for QlVisitor instances and to the base class for any other
 * visitor.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlIndicesExpressionImpl extends QlExpressionImpl implements QlIndicesExpression {
  public QlIndicesExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitIndicesExpression(this);
  }

  /**
   * Other visitors use the inherited accept, so generic tree walks still descend into this node.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Finds the first direct QlExpression child, or null when none is present.
   */
  @Nullable
  public QlExpression getExpression() {
    return findChildByClass(QlExpression.class);
  }
}
