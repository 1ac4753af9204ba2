/*
 * Binary-expression PSI node for a MEMBER OF test. It adds only the routing of QlVisitor instances
 * to visitMemberOfExpression; operand access is inherited from QlBinaryExpressionImpl.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlMemberOfExpressionImpl extends QlBinaryExpressionImpl implements QlMemberOfExpression {
  public QlMemberOfExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitMemberOfExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not QlVisitor are passed to QlBinaryExpressionImpl's accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
