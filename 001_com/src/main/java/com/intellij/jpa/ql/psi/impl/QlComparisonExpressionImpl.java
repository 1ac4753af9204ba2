/*
 * Specializes the binary expression node for comparisons. Operands still come from the inherited
 * getLeft and getRight, and only the visitor callback changes, to visitComparisonExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlComparisonExpressionImpl extends QlBinaryExpressionImpl implements QlComparisonExpression {
  public QlComparisonExpressionImpl(final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final QlVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitComparisonExpression(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * The parent's reportNull is private, so this class keeps its own. Every index reports the
   * accept parameter 'visitor' with an IllegalArgumentException.
   */
  private static void reportNull(int i) {
    String s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    Object[] objects = new Object[3];
    switch (i) {
      case 0:
      case 1:
      default:
        objects[0] = "visitor";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[1] = "com/intellij/jpa/ql/psi/impl/QlComparisonExpressionImpl";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[2] = "accept";
        break;
    }
    String s1 = String.format(s, objects);
    switch (i) {
      default:
        throw new IllegalArgumentException(s1);
    }
  }
}
