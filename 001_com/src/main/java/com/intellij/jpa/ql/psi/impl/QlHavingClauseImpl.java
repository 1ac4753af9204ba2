/*
 * Implements the HAVING clause node, which holds at most one condition expression and sends query
 * visitors to visitHavingClause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlHavingClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHavingClauseImpl extends QlCompositeElementImpl implements QlHavingClause {
  public QlHavingClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitHavingClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Query visitors get the clause-specific callback; other visitors fall back to the superclass.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  @Override
  public QlExpression getExpression() {
    // Returns the first expression child, or null when the clause has no condition yet, as in
    // incomplete input.
    return findChildByClass(QlExpression.class);
  }
}
