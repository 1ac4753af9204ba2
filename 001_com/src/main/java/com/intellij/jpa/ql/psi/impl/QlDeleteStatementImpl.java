/*
 * PSI node for a delete statement, made of a required delete clause and an optional where clause,
 * both looked up among the node's children on each call.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDeleteClause;
import com.intellij.jpa.ql.psi.QlDeleteStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDeleteStatementImpl extends QlStatementImpl implements QlDeleteStatement {

  public QlDeleteStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitDeleteStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public QlDeleteClause getDeleteClause() {
    // Declared non-null: findNotNullChildByClass fails instead of returning null, so the grammar
    // must guarantee a delete clause.
    return findNotNullChildByClass(QlDeleteClause.class);
  }

  @Override
  @Nullable
  public QlWhereClause getWhereClause() {
    // Null when the statement has no where clause.
    return findChildByClass(QlWhereClause.class);
  }

}
