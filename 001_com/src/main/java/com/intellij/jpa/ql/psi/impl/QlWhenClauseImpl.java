/*
 * Wraps a when clause, routing visitors to visitWhenClause and exposing its expression and its
 * then clause as optional children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlWhenClauseImpl extends QlCompositeElementImpl implements QlWhenClause {

  public QlWhenClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitWhenClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public QlExpression getExpression() {
    // Either getter can return null, so an incomplete clause is tolerated; getExpression takes the
    // first direct expression child, not one nested inside the then clause.
    return findChildByClass(QlExpression.class);
  }

  @Nullable
  public QlThenClause getThenClause() {
    return findChildByClass(QlThenClause.class);
  }
}
