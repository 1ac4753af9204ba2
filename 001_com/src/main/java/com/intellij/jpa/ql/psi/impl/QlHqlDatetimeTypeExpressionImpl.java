/*
 * Implements a Hibernate date-time type expression node that adds nothing beyond visitor dispatch
 * to its own callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlDatetimeTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlHqlDatetimeTypeExpressionImpl extends QlExpressionImpl implements QlHqlDatetimeTypeExpression {
  public QlHqlDatetimeTypeExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitHqlDatetimeTypeExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sends query visitors to visitHqlDatetimeTypeExpression and leaves other visitors to the
    // superclass handling.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
