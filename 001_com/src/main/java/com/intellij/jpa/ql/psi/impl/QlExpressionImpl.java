/*
 * Base PSI class for query expressions. Subclasses override the typed accept to reach their own
 * callback, while this class supplies the generic visitExpression fallback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlExpressionImpl extends QlExpressionBaseImpl implements QlExpression {

  public QlExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Subclasses also reach this check for visitors that are not QlVisitors; those visitors then
    // pass to the base implementation.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

}
