/*
 * PSI statement node for an insert, combining a required insert clause with an optional query
 * expression that supplies the data. Both getters read direct children on each call, and QlVisitor
 * instances are dispatched to visitInsertStatement.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlInsertStatement;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlInsertStatementImpl extends QlStatementImpl implements QlInsertStatement {
  public QlInsertStatementImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitInsertStatement(this);
  }

  /**
   * Visitors that are not QlVisitor instances get the inherited statement handling.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * findNotNullChildByClass asserts the child exists, so this fails if the tree lacks an insert
   * clause.
   */
  @NotNull
  public QlInsertClause getInsertClause() {
    return findNotNullChildByClass(QlInsertClause.class);
  }

  /**
   * First direct QlQueryExpression child, or null when the statement has no query part.
   */
  @Nullable
  public QlQueryExpression getQueryExpression() {
    return findChildByClass(QlQueryExpression.class);
  }
}
