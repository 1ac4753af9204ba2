/*
 * PSI node for a negation. It wraps one inner expression, returned by getExpression, and routes
 * QlVisitor instances to visitNotExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNotExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlNotExpressionImpl extends QlExpressionImpl implements QlNotExpression {
  public QlNotExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNotExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other PsiElementVisitor types fall back to the superclass's generic accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // The negated expression is the first direct QlExpression child. The not-null lookup requires
    // that child to exist.
    return findNotNullChildByClass(QlExpression.class);
  }
}
