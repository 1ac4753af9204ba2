/*
 * PSI node for a numeric function call in the query tree. It sends query visitors to their
 * numeric-function hook and reads its argument expressions from its direct children each time they
 * are asked for.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNumericFunctionExpressionImpl extends QlExpressionImpl implements QlNumericFunctionExpression {
  public QlNumericFunctionExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNumericFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only query-language visitors get the typed callback; any other visitor is handed to the
    // superclass accept instead.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Scans direct children only, in source order, on every call, and yields an empty list when no
    // child is an expression.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
