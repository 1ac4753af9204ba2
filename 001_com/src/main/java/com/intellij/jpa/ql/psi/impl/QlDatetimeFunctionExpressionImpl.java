/*
 * PSI node for a datetime function expression: it adds no child accessors and only routes visitors
 * to their datetime-specific callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDatetimeFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlDatetimeFunctionExpressionImpl extends QlExpressionImpl implements QlDatetimeFunctionExpression {

  public QlDatetimeFunctionExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitDatetimeFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A visitor that is not a QlVisitor falls through to QlExpressionImpl, whose own instanceof
    // check also fails, and then on to generic handling.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

}
