/*
 * PSI node for a CONCAT function call, whose arguments are exposed as the child expressions in
 * source order.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlConcatFunctionExpressionImpl extends QlExpressionImpl implements QlConcatFunctionExpression {
  public QlConcatFunctionExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitConcatFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Query visitors get the concat-specific callback. Any other visitor falls back to the generic
    // PSI traversal.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Takes direct children only and returns an empty list when there are no arguments.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

}
