/*
 * PSI node whose content is exposed only as the ordered list of its direct expression children.
 * QlVisitor instances are routed to visitNewExpression, and other visitors get the generic accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNewExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNewExpressionImpl extends QlExpressionImpl implements QlNewExpression {
  public QlNewExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNewExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor gets the typed callback; any other visitor takes the superclass path.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Recomputed on every call, in source order, with direct children only. The list is empty
    // rather than null when the node holds no expressions.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
