/*
 * Wraps a where clause, dispatching to visitWhereClause and offering its optional expression
 * child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlWhereClauseImpl extends QlCompositeElementImpl implements QlWhereClause {

  public QlWhereClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitWhereClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors from outside the query language fall through to the superclass, so generic tree
    // visitors still see this element.
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public QlExpression getExpression() {
    // Returns null for a where clause that has no expression child.
    return findChildByClass(QlExpression.class);
  }
}
