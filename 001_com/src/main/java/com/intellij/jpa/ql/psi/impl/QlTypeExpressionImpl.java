/*
 * Wraps a type expression node, dispatching to visitTypeExpression and giving access to its
 * optional inner expression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlTypeExpressionImpl extends QlExpressionImpl implements QlTypeExpression {

  public QlTypeExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitTypeExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public QlExpression getExpression() {
    // Searches direct children only, not deeper descendants, and returns the first QlExpression
    // found or null when there is none.
    return findChildByClass(QlExpression.class);
  }
}
