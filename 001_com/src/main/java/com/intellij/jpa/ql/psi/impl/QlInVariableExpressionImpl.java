/*
 * PSI expression node for an IN-variable form whose only accessor yields the reference expression
 * it wraps. QlVisitor instances are sent to visitInVariableExpression and other visitors to the
 * base class.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInVariableExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlInVariableExpressionImpl extends QlExpressionImpl implements QlInVariableExpression {
  public QlInVariableExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitInVariableExpression(this);
  }

  /**
   * Without this type check, QlVisitor subclasses passed as plain PsiElementVisitor would miss the
   * typed callback.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct QlReferenceExpression child, or null if the tree holds none, so
   * callers must check the result.
   */
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    return findChildByClass(QlReferenceExpression.class);
  }
}
