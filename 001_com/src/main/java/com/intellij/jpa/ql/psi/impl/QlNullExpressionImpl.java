/*
 * PSI node with no accessors of its own. All it adds to QlExpressionImpl is double dispatch, so a
 * QlVisitor receives visitNullExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlNullExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlNullExpressionImpl extends QlExpressionImpl implements QlNullExpression{
  public QlNullExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNullExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Without the instanceof check, generic visitors would be cast wrongly; they go to the
    // superclass accept instead.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
