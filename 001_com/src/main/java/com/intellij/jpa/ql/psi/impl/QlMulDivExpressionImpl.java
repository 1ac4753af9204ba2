/*
 * Binary-expression PSI node whose only behaviour of its own is double dispatch to
 * visitMulDivExpression. Operands come from QlBinaryExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlMulDivExpressionImpl extends QlBinaryExpressionImpl implements QlMulDivExpression {
  public QlMulDivExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitMulDivExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The cast is guarded by instanceof, so generic PSI visitors never hit a ClassCastException
    // and take the superclass path instead.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
