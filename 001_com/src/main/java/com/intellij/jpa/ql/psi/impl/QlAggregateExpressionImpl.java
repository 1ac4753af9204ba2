/*
 * PSI element for an aggregate expression, which routes QL visitors to their aggregate callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAggregateExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlAggregateExpressionImpl extends QlExpressionImpl implements QlAggregateExpression {
  public QlAggregateExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitAggregateExpression(this);
  }

  /**
   * QL visitors get the typed callback, and every other visitor falls back to the superclass's
   * generic element handling.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public QlExpression getExpression() {
      // Returns the first child that is a QlExpression, or null when the aggregate has none.
      return findChildByClass(QlExpression.class);
    }

}
