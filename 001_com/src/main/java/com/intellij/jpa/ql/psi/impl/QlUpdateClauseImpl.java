/*
 * Wraps an update clause node; query-language visitors land in visitUpdateClause, and its optional
 * expression child is reached by class lookup.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlUpdateClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlUpdateClauseImpl extends QlCompositeElementImpl implements QlUpdateClause {

  public QlUpdateClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitUpdateClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test keeps generic visitors working: they skip the typed callback and get the
    // superclass accept instead.
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public QlExpression getExpression() {
    return findChildByClass(QlExpression.class);
  }
}
