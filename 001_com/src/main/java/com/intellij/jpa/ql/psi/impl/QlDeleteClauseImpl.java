/*
 * PSI node for a delete clause. Visitors are routed through the pair of accept methods, and the
 * clause's expression is read from its children on each call rather than stored.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDeleteClause;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDeleteClauseImpl extends QlCompositeElementImpl implements QlDeleteClause {

  public QlDeleteClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitDeleteClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlExpression getExpression() {
    // Returns the first direct QlExpression child, or null when the parser produced none.
    return findChildByClass(QlExpression.class);
  }

}
