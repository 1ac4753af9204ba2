/*
 * Wraps a whole update statement, a statement node that dispatches to visitUpdateStatement and
 * gives typed access to its update, set and where clauses.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlSetClause;
import com.intellij.jpa.ql.psi.QlUpdateClause;
import com.intellij.jpa.ql.psi.QlUpdateStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlUpdateStatementImpl extends QlStatementImpl implements QlUpdateStatement {

  public QlUpdateStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitUpdateStatement(this);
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
  public QlSetClause getSetClause() {
    // Set and where clauses are optional and come back as null when absent, while the update
    // clause is required; each is found among direct children by class, so the order of the
    // clauses does not matter.
    return findChildByClass(QlSetClause.class);
  }

  @NotNull
  public QlUpdateClause getUpdateClause() {
    return findNotNullChildByClass(QlUpdateClause.class);
  }

  @Nullable
  public QlWhereClause getWhereClause() {
    return findChildByClass(QlWhereClause.class);
  }
}
