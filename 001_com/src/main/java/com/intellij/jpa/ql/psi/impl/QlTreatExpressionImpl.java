/*
 * Wraps a treat expression, an expression holding both a reference child and a subtype child;
 * query-language visitors are sent to visitTreatExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSubtype;
import com.intellij.jpa.ql.psi.QlTreatExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlTreatExpressionImpl extends QlExpressionImpl implements QlTreatExpression {

  public QlTreatExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitTreatExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public QlReferenceExpression getReferenceExpression() {
    // Both getters use the not-null lookup, so each child kind is required; the reference and the
    // subtype are told apart by class, not by position.
    return findNotNullChildByClass(QlReferenceExpression.class);
  }

  @NotNull
  public QlSubtype getSubtype() {
    return findNotNullChildByClass(QlSubtype.class);
  }
}
