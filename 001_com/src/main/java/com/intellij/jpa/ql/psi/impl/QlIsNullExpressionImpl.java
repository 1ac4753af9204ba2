/*
 * PSI node for an IS NULL test in the query language. It wraps one parsed AST node and exposes the
 * single expression being tested. Visitors reach it through accept, which uses double dispatch.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIsNullExpressionImpl extends QlExpressionImpl implements QlIsNullExpression {
  public QlIsNullExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitIsNullExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a QlVisitor gets the typed visitIsNullExpression callback. Any other PsiElementVisitor
    // falls back to the superclass's generic accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // The tested operand is the first direct QlExpression child. Unlike findChildByClass, the
    // not-null lookup never returns null, so the node must contain such a child.
    return findNotNullChildByClass(QlExpression.class);
  }
}
