/*
 * PSI element for an AND expression built on the binary expression base. accept routes QL visitors
 * to visitAndExpression, and other visitors use the superclass accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAndExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlAndExpressionImpl extends QlBinaryExpressionImpl implements QlAndExpression {
  public QlAndExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitAndExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
