/*
 * Implements a function call node, exposing the function's identifier and the argument expressions
 * directly under it, and sends query visitors to their dedicated callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFunctionCallExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlFunctionCallExpressionImpl extends QlExpressionImpl implements QlFunctionCallExpression {
  public QlFunctionCallExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitFunctionCallExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Query visitors get visitFunctionCallExpression; other visitors fall back to the superclass.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  @Override
  public List<QlExpression> getExpressionList() {
    // Collects direct expression children in source order, so nested arguments of inner calls are
    // not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @NotNull
  @Override
  public QlIdentifier getIdentifier() {
    // Requires an identifier child, unlike the nullable lookups used elsewhere, so a call node
    // without one cannot return a result here.
    return findNotNullChildByClass(QlIdentifier.class);
  }
}
