/*
 * PSI node for an HQL with-clause: a composite element whose condition is an optional child
 * expression. Visitors reach it through the two accept overloads, and getExpression reads the
 * child tree on each call.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlHqlWithClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlWithClauseImpl extends QlCompositeElementImpl implements QlHqlWithClause {
  public QlHqlWithClauseImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlWithClause(this);
  }

  /**
   * Generic visitors that are QlVisitor instances go to visitHqlWithClause; any other visitor gets
   * the base element's handling.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct child that is a QlExpression, or null when the clause has none.
   */
  @Nullable
  public QlExpression getExpression() {
    return findChildByClass(QlExpression.class);
  }
}
