/*
 * PSI node for an arithmetic expression in parentheses. It dispatches visitors to their
 * parenthesized-arithmetic hook and gives direct access to the inner expression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlParenthesizedArithmeticExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlParenthesizedArithmeticExpressionImpl extends QlExpressionImpl implements QlParenthesizedArithmeticExpression{
  public QlParenthesizedArithmeticExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitParenthesizedArithmeticExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors outside the query language fall back to the superclass accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // The inner expression is required: the not-null lookup fails rather than returning null if no
    // expression child exists, and only the first one is returned.
    return findNotNullChildByClass(QlExpression.class);
  }
}
