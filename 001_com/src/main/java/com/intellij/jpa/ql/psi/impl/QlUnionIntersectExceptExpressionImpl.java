/*
 * Wraps a union, intersect or except expression, dispatching to
 * visitUnionIntersectExceptExpression and listing its operand expressions in tree order.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlUnionIntersectExceptExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlUnionIntersectExceptExpressionImpl extends QlExpressionImpl implements QlUnionIntersectExceptExpression {

  public QlUnionIntersectExceptExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitUnionIntersectExceptExpression(this);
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
  public List<QlExpression> getExpressionList() {
    // Collects every direct child that is a QlExpression, in source order; with two operand
    // children the list has two entries, and it is empty rather than null when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
