/*
 * PSI node for the items list of an insert clause, exposing its reference expressions in source
 * order. It is reached from the clause's getInsertItemsList, and QlVisitor instances are sent to
 * visitInsertItemsList.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInsertItemsList;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlInsertItemsListImpl extends QlCompositeElementImpl implements QlInsertItemsList {
  public QlInsertItemsListImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitInsertItemsList(this);
  }

  /**
   * Other visitors fall back to the inherited accept.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Only direct QlReferenceExpression children are returned, in tree order; the list is empty,
   * never null, when there are none.
   */
  @NotNull
  public List<QlReferenceExpression> getReferenceExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlReferenceExpression.class);
  }
}
