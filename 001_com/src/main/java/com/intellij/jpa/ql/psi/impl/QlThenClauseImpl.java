/*
 * Wraps a then clause in the syntax tree; visitors reach it through visitThenClause, and its
 * single optional expression child is found by class lookup.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlThenClauseImpl extends QlCompositeElementImpl implements QlThenClause {

  public QlThenClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitThenClause(this);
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
    // Yields null when the clause holds no expression child; with several, only the first in child
    // order is returned.
    return findChildByClass(QlExpression.class);
  }
}
