/*
 * PSI node that wraps exactly one reference expression and hands it out through
 * getReferenceExpression. QlVisitor instances are routed to visitKeyValueExpression; other
 * visitors go to the generic accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlKeyValueExpressionImpl extends QlExpressionImpl implements QlKeyValueExpression {
  public QlKeyValueExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitKeyValueExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check keeps ordinary PSI visitors working while giving query-language
    // visitors their typed callback.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public QlReferenceExpression getReferenceExpression() {
    // Takes the first direct QlReferenceExpression child, so callers need no null check.
    return findNotNullChildByClass(QlReferenceExpression.class);
  }
}
