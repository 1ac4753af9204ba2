/*
 * PSI expression node for an is-empty test over a single operand expression, which the getter
 * treats as always present. QlVisitor instances are dispatched to visitIsEmptyExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIsEmptyExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIsEmptyExpressionImpl extends QlExpressionImpl implements QlIsEmptyExpression {
  public QlIsEmptyExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitIsEmptyExpression(this);
  }

  /**
   * Other visitors fall back to the inherited accept.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Unlike the nullable getters elsewhere, this asserts the operand exists and fails if no
   * QlExpression child is found.
   */
  @NotNull
  public QlExpression getExpression() {
    return findNotNullChildByClass(QlExpression.class);
  }
}
