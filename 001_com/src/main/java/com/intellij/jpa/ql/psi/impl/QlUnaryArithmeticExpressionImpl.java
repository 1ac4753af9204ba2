/*
 * Wraps a unary arithmetic expression, whose visitor callback is visitUnaryArithmeticExpression
 * and whose operand is the one expression child it requires.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlUnaryArithmeticExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlUnaryArithmeticExpressionImpl extends QlExpressionImpl implements QlUnaryArithmeticExpression {

  public QlUnaryArithmeticExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitUnaryArithmeticExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public QlExpression getExpression() {
    // The operand is required: the not-null lookup reports a missing child instead of returning
    // null, so callers may use the result directly.
    return findNotNullChildByClass(QlExpression.class);
  }
}
