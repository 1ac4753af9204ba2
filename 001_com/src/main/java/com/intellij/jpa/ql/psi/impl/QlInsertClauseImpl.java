/*
 * PSI node for the insert clause of an insert statement, holding an optional target reference
 * expression and an optional list of inserted items. Both getters search direct children on each
 * call, and visitors are routed through visitInsertClause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlInsertItemsList;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlInsertClauseImpl extends QlCompositeElementImpl implements QlInsertClause {
  public QlInsertClauseImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitInsertClause(this);
  }

  /**
   * Non-QlVisitor visitors use the base element's accept.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * First direct QlInsertItemsList child, or null when the clause has no item list.
   */
  @Nullable
  public QlInsertItemsList getInsertItemsList() {
    return findChildByClass(QlInsertItemsList.class);
  }

  /**
   * First direct QlReferenceExpression child only; references inside the items list are not
   * returned here because that list is a separate child.
   */
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    return findChildByClass(QlReferenceExpression.class);
  }
}
