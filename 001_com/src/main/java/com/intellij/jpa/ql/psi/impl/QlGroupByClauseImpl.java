/*
 * Implements the GROUP BY clause node, giving access to its grouping expressions and dispatching
 * query visitors to visitGroupByClause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlGroupByClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlGroupByClauseImpl extends QlCompositeElementImpl implements QlGroupByClause {
  public QlGroupByClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitGroupByClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only query visitors reach the clause-specific callback; others use the generic element
    // handling.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  @Override
  public List<QlExpression> getExpressionList() {
    // Each direct expression child is one grouping item, in the order written; deeper expressions
    // stay inside their parents.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
