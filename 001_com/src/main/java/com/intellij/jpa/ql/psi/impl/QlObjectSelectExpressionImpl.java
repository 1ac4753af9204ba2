/*
 * PSI node for a select item that selects an object. It dispatches visitors to their object-select
 * hook and exposes the reference expression found among its children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlObjectSelectExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlObjectSelectExpressionImpl extends QlExpressionImpl implements QlObjectSelectExpression {
  public QlObjectSelectExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitObjectSelectExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-query visitors skip the typed callback and go to the superclass accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    // Returns the first child that is a reference expression, or null when the node has none.
    return findChildByClass(QlReferenceExpression.class);
  }
}
