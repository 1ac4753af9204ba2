/*
 * PSI node for the argument list of a constructor expression, exposing its arguments as the child
 * expressions in source order.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConstructorArgumentsList;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlConstructorArgumentsListImpl extends QlCompositeElementImpl implements QlConstructorArgumentsList {
  public QlConstructorArgumentsListImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitConstructorArgumentsList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not query visitors get the default PSI behaviour.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct expression children are returned, so punctuation and whitespace are skipped. An
    // empty argument list yields an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

}
