/*
 * PSI node for an element expression wrapping an inner expression. It routes Ql visitors to the
 * element-specific callback and hands other visitors to the generic expression path.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlElementExpressionImpl extends QlExpressionImpl implements QlElementExpression {

  public QlElementExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitElementExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlExpression getExpression() {
    // Returns the first nested QlExpression child, or null if that argument is absent.
    return findChildByClass(QlExpression.class);
  }

}
