/*
 * Gives a two-operand PSI expression node typed access to its operands and routes visitors to it.
 * getExpressionList collects the node's direct QlExpression children in source order. getLeft and
 * getRight read positions 0 and 1 of a freshly built list on each call. Subclasses such as the
 * comparison node reuse these getters and replace only the visitor callback. reportNull converts a
 * null visitor argument or a null result into an exception with a formatted message.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBinaryExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlBinaryExpressionImpl extends QlExpressionImpl implements QlBinaryExpression {
  public QlBinaryExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitBinaryExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // accept(QlVisitor) is called virtually, so an override in a subclass decides which visit
    // method a Ql visitor reaches.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<QlExpression> getExpressionList() {
    final List<QlExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    if (list == null) {
      reportNull(2);
    }
    return list;
  }

  @NotNull
  public QlExpression getLeft() {
    // The left operand is required: an empty child list makes get(0) throw
    // IndexOutOfBoundsException.
    final List<QlExpression> expressions = getExpressionList();
    final QlExpression expression = expressions.get(0);
    if (expression == null) {
      reportNull(3);
    }
    return expression;
  }

  @Nullable
  public QlExpression getRight() {
    // The right operand may be absent. Children [x] give null, children [x, y] give y, and any
    // third child is ignored.
    final List<QlExpression> expressions = getExpressionList();
    return expressions.size() < 2 ? null : expressions.get(1);
  }

  private static void reportNull(int i) {
    String s = (i != 2 && i != 3) ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
    Object[] objects = new Object[(i != 2 && i != 3) ? 3 : 2];
    switch (i) {
      case 0:
      case 1:
      default:
        objects[0] = "visitor";
        break;
      case 2:
      case 3:
        objects[0] = "com/intellij/jpa/ql/psi/impl/QlBinaryExpressionImpl";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[1] = "com/intellij/jpa/ql/psi/impl/QlBinaryExpressionImpl";
        break;
      case 2:
        objects[1] = "getExpressionList";
        break;
      case 3:
        objects[1] = "getLeft";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[2] = "accept";
        break;
      case 2:
      case 3:
        break;
    }
    String s1 = String.format(s, objects);
    switch (i) {
      case 2:
      case 3:
        throw new IllegalStateException(s1);
      default:
        throw new IllegalArgumentException(s1);
    }
  }
}
