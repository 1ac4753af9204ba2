/*
 * Represents a column PSI node. It returns its direct QlExpression children as an ordered list,
 * dispatches Ql visitors to visitColumnExpression and hands other visitors to the superclass. The
 * class itself gives no meaning to any position, so callers index the list and must allow for it
 * being shorter than they expect.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlColumnExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlColumnExpressionImpl extends QlExpressionImpl implements QlColumnExpression {
  public QlColumnExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitColumnExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // The cast is needed because only QlVisitor declares visitColumnExpression; the plain platform
    // type cannot be called with it directly.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<QlExpression> getExpressionList() {
    // Nested expressions inside a child are not flattened in; a node with no expression children
    // gives an empty list.
    final List<QlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    if (list == null) {
      reportNull(2);
    }
    return list;
  }

  /**
   * Index 2 reports getExpressionList as returning null and throws IllegalStateException. Indices
   * 0, 1 and any other value report the visitor parameter of accept and throw
   * IllegalArgumentException.
   */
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
        objects[0] = "com/intellij/jpa/ql/psi/impl/QlColumnExpressionImpl";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[1] = "com/intellij/jpa/ql/psi/impl/QlColumnExpressionImpl";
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
