/*
 * Represents a collection PSI node that wraps one required inner expression, read as the first
 * direct QlExpression child, and routes Ql visitors to visitCollectionExpression. Unlike the
 * optional lookups on the other nodes, getExpression declares a non-null result. A missing child
 * therefore counts as a broken tree rather than a null answer.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlCollectionExpressionImpl extends QlExpressionImpl implements QlCollectionExpression {
  public QlCollectionExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitCollectionExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // A non-Ql visitor falls through to the superclass accept, so it never sees
    // visitCollectionExpression.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public QlExpression getExpression() {
    // The contract of findNotNullChildByClass is a non-null child; the check below turns a null
    // into an IllegalStateException that names getExpression.
    final QlExpression child = findNotNullChildByClass(QlExpression.class);
    if (child == null) {
      reportNull(2);
    }
    return child;
  }

  private static void reportNull(int i) {
    String s = (i != 2) ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
    Object[] objects = new Object[(i != 2) ? 3 : 2];
    switch (i) {
      case 0:
      case 1:
      default:
        objects[0] = "visitor";
        break;
      case 2:
        objects[0] = "com/intellij/jpa/ql/psi/impl/QlCollectionExpressionImpl";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[1] = "com/intellij/jpa/ql/psi/impl/QlCollectionExpressionImpl";
        break;
      case 2:
        objects[1] = "getExpression";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[2] = "accept";
        break;
      case 2:
        break;
    }
    String s1 = String.format(s, objects);
    switch (i) {
      case 2:
        throw new IllegalStateException(s1);
      default:
        throw new IllegalArgumentException(s1);
    }
  }
}
