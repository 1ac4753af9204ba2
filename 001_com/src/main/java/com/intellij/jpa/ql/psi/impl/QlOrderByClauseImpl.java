/*
 * PSI node for an ORDER BY clause. It dispatches visitors to their order-by hook and lists the
 * ordering expressions found among its direct children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlOrderByClauseImpl extends QlCompositeElementImpl implements QlOrderByClause {
  public QlOrderByClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitOrderByClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-query visitors are forwarded to the superclass accept rather than the typed hook.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Expressions come back in the order written, and children that are not expressions are
    // skipped.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
