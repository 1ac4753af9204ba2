/*
 * Abstract PSI base for conditional expressions, sending query visitors to the conditional
 * callback. Subclasses inherit this routing unless they override accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConditionalExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class QlConditionalExpressionImpl extends QlExpressionImpl implements QlConditionalExpression {
  public QlConditionalExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitConditionalExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-query visitors fall back to the generic element visit, which keeps ordinary PSI tree
    // walks working.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
