/*
 * PSI node for a join. Its direct expression children are collected in source order, and the one
 * at index 1 is treated as the join argument. An optional HQL WITH clause child is looked up on
 * its own. QlVisitor instances are routed to visitJoinExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlHqlWithClause;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlJoinExpressionImpl extends QlExpressionImpl implements QlJoinExpression {
  public QlJoinExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitJoinExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct children are collected, not deeper descendants, and they keep document order.
    // The list is rebuilt on every call and is empty, not null, when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  @Nullable
  public QlHqlWithClause getHqlWithClause() {
    // Returns null when the join carries no WITH clause.
    return findChildByClass(QlHqlWithClause.class);
  }

  @Override
  @Nullable
  public QlExpression getJoinArgument() {
    List<QlExpression> list = getExpressionList();
    // Reads by position. With children [a, b, c] the result is b; with a single child it is null,
    // not an exception.
    return list.size() < 2 ? null : list.get(1);
  }
}
