/*
 * Represents a cast PSI node. It exposes its direct QlExpression children as one ordered list,
 * routes Ql visitors to visitCastExpression and leaves other visitors to the superclass. The list
 * is rebuilt from the tree on each call, so callers pick positions themselves and must handle
 * fewer children than they expect.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCastExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlCastExpressionImpl extends QlExpressionImpl implements QlCastExpression {
  public QlCastExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitCastExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Without this check a QlVisitor held as a PsiElementVisitor would skip visitCastExpression
    // and get only the superclass handling.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct children count: expressions nested deeper inside a child are left out, and a
    // node without children gives an empty list.
    final List<QlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    if (list == null) {
      reportNull(2);
    }
    return list;
  }

  private static void reportNull(int i) {
    // A parameter message has three placeholders and a return-value message has two. Index 2 names
    // getExpressionList and throws IllegalStateException; every other index names the visitor
    // parameter of accept and throws IllegalArgumentException.
    String s = (i != 2) ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
    Object[] objects = new Object[(i != 2) ? 3 : 2];
    switch (i) {
      case 0:
      case 1:
      default:
        objects[0] = "visitor";
        break;
      case 2:
        objects[0] = "com/intellij/jpa/ql/psi/impl/QlCastExpressionImpl";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[1] = "com/intellij/jpa/ql/psi/impl/QlCastExpressionImpl";
        break;
      case 2:
        objects[1] = "getExpressionList";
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
