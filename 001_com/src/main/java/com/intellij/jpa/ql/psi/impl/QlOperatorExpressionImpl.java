/*
 * PSI node for an operator-based expression. Visitors reach it through the typed operator hook,
 * and its operand expressions are gathered from its direct children. An optional string token
 * child can be fetched separately, and both lookups re-read the tree on each call.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlOperatorExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlOperatorExpressionImpl extends QlExpressionImpl implements QlOperatorExpression {
  public QlOperatorExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitOperatorExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any visitor that is not a query visitor is passed to the superclass accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Operands come back in source order; the list is empty if no child is an expression.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  @Nullable
  public PsiElement getString() {
    // Null when no string token is a child of this node; otherwise the first such token is
    // returned.
    return findChildByType(QlTypes.QL_STRING);
  }
}
