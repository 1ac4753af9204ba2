/*
 * Represents a boolean literal in the query PSI tree. It adds no accessors and only routes
 * visitors, sending Ql visitors to visitBooleanLiteral and all others to the superclass.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBooleanLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlBooleanLiteralImpl extends QlExpressionImpl implements QlBooleanLiteral {
  public QlBooleanLiteralImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitBooleanLiteral(this);
  }

  /**
   * This overload takes the platform visitor type; a QlVisitor still reaches visitBooleanLiteral
   * through the cast.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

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
        objects[1] = "com/intellij/jpa/ql/psi/impl/QlBooleanLiteralImpl";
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
