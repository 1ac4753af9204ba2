/*
 * Query expression element whose clause getters each search its children with findChildByClass for
 * the requested clause interface, returning null when that clause is absent. QlVisitor instances
 * are dispatched to visitQueryExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlGroupByClause;
import com.intellij.jpa.ql.psi.QlHavingClause;
import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlQueryExpressionImpl extends QlExpressionImpl implements QlQueryExpression {

  public QlQueryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitQueryExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A plain PsiElementVisitor goes to the inherited accept instead of visitQueryExpression.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlSelectClause getSelectClause() {
    // QlSimpleSelectClause extends QlSelectClause, so a simple select child is also returned here.
    return findChildByClass(QlSelectClause.class);
  }

  @Override
  @Nullable
  public QlFromClause getFromClause() {
    return findChildByClass(QlFromClause.class);
  }

  @Override
  @Nullable
  public QlWhereClause getWhereClause() {
    return findChildByClass(QlWhereClause.class);
  }

  @Override
  @Nullable
  public QlGroupByClause getGroupByClause() {
    return findChildByClass(QlGroupByClause.class);
  }

  @Override
  @Nullable
  public QlHavingClause getHavingClause() {
    return findChildByClass(QlHavingClause.class);
  }

  @Override
  @Nullable
  public QlOrderByClause getOrderByClause() {
    // This class stores no clause fields, so each getter's result reflects the current children.
    return findChildByClass(QlOrderByClause.class);
  }
}
