/*
 * Gives a between-style PSI node typed access to its child expressions and routes visitors to it.
 * Every getter rereads the node's direct QlExpression children, in source order, through
 * getExpressionList and then picks a position: index 0 is the operand, index 1 the lower bound and
 * index 2 the upper bound. Nothing is cached, so each result follows the current tree. The accept
 * pair sends Ql visitors to visitBetweenExpression and all other visitors up to the superclass.
 * reportNull turns a null visitor or a null result into an exception.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlBetweenExpressionImpl extends QlExpressionImpl implements QlBetweenExpression {
  public QlBetweenExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitBetweenExpression(this);
  }

  /**
   * A Ql visitor passed in as a plain PsiElementVisitor still reaches visitBetweenExpression
   * through the cast; any other visitor gets the superclass behaviour.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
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
  public QlExpression getOperand() {
    // The operand is required: with no expression children the list is empty, and get(0) throws
    // IndexOutOfBoundsException before the null check runs.
    final List<QlExpression> expressions = getExpressionList();
    final QlExpression expression = expressions.get(0);
    if (expression == null) {
      reportNull(3);
    }
    return expression;
  }

  @Nullable
  public QlExpression getLowerBound() {
    // The bounds are optional. With children [a, b] the lower bound is b and getUpperBound returns
    // null; with only [a], both bounds are null.
    final List<QlExpression> expressions = getExpressionList();
    return expressions.size() < 2 ? null : expressions.get(1);
  }

  @Nullable
  public QlExpression getUpperBound() {
    final List<QlExpression> expressions = getExpressionList();
    return expressions.size() < 3 ? null : expressions.get(2);
  }

  /**
   * Indices 0 and 1 name the visitor parameter of accept and end in IllegalArgumentException.
   * Indices 2 and 3 name getExpressionList or getOperand as a method that returned null, and end
   * in IllegalStateException.
   */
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
        objects[0] = "com/intellij/jpa/ql/psi/impl/QlBetweenExpressionImpl";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[1] = "com/intellij/jpa/ql/psi/impl/QlBetweenExpressionImpl";
        break;
      case 2:
        objects[1] = "getExpressionList";
        break;
      case 3:
        objects[1] = "getOperand";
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
    // For i = 3 the two-slot array fills the two placeholders, giving '@NotNull method
    // com/intellij/jpa/ql/psi/impl/QlBetweenExpressionImpl.getOperand must not return null'.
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
