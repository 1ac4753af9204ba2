/*
 * PSI element for an array item expression built on the binary expression base. accept routes QL
 * visitors to visitArrayItemExpression and leaves other visitors to the superclass.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlArrayItemExpressionImpl extends QlBinaryExpressionImpl implements QlArrayItemExpression {
  public QlArrayItemExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitArrayItemExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

}
