/*
 * PSI node for an exists expression. Its operand is a required QlExpression child found on each
 * call, and accept sends Ql visitors to their exists-specific callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExistsExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlExistsExpressionImpl extends QlExpressionImpl implements QlExistsExpression {

  public QlExistsExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitExistsExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // Non-null contract: findNotNullChildByClass fails rather than returning null if the operand
    // child is missing.
    return findNotNullChildByClass(QlExpression.class);
  }

}
