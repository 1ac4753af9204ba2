/*
 * Implements a function invocation node whose only exposed content is the expressions directly
 * beneath it, with query visitors routed to their own callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFunctionInvocationExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlFunctionInvocationExpressionImpl extends QlExpressionImpl implements QlFunctionInvocationExpression {
  public QlFunctionInvocationExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitFunctionInvocationExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sends query visitors to visitFunctionInvocationExpression and any other visitor to the
    // superclass.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  @Override
  public List<QlExpression> getExpressionList() {
    // Returns direct expression children in source order, or an empty list when the invocation has
    // none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
