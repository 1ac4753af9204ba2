/*
 * PSI node for an extract expression whose operands are gathered as a list of its direct
 * QlExpression children, in source order. Accept routes Ql visitors to the extract-specific
 * callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlExtractExpressionImpl extends QlExpressionImpl implements QlExtractExpression {

  public QlExtractExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitExtractExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct children count, not nested ones: no operands gives an empty list, and two
    // operands give a two-element list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

}
