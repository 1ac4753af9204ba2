/*
 * PSI node whose arguments are exposed only as the ordered list of direct expression children.
 * Each argument is picked by its position in that list. QlVisitor instances are routed to
 * visitNullifExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNullifExpressionImpl extends QlExpressionImpl implements QlNullifExpression {
  public QlNullifExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNullifExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a QlVisitor gets the typed callback; other visitors use the superclass accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Rebuilt on every call and in source order. For children [x, y] the result is [x, y], and it
    // is an empty list when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
