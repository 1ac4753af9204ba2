/*
 * PSI expression node for an IN expression that exposes its operand expressions in tree order.
 * Being an expression itself, it can sit inside other expressions, and visitors reach it through
 * visitInExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlInExpressionImpl extends QlExpressionImpl implements QlInExpression {
  public QlInExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitInExpression(this);
  }

  /**
   * Non-QlVisitor visitors fall back to the inherited accept.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Collects only direct QlExpression children in order, so expressions nested inside them are not
   * added; the list is empty, not null, when there are none.
   */
  @NotNull
  public List<QlExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
