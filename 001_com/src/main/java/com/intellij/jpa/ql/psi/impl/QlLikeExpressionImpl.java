/*
 * PSI node for a LIKE test. The operand, pattern and optional escape are all read by position from
 * the direct expression children, at indexes 0, 1 and 2. Each getter rebuilds that list, so
 * nothing is cached and results follow edits to the tree.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlLikeExpressionImpl extends QlExpressionImpl implements QlLikeExpression {
  public QlLikeExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitLikeExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-query visitors fall through to the superclass's generic accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  @NotNull
  public QlExpression getOperand() {
    List<QlExpression> list = getExpressionList();
    // Index 0 is read with no size check, so this relies on the node holding at least one
    // expression child.
    return list.get(0);
  }

  @Override
  @Nullable
  public QlExpression getPattern() {
    List<QlExpression> list = getExpressionList();
    // With children [name, 'A%'] the pattern is 'A%'; with only [name] it is null.
    return list.size() < 2 ? null : list.get(1);
  }

  @Override
  @Nullable
  public QlExpression getEscape() {
    List<QlExpression> list = getExpressionList();
    // An escape exists only when there is a third expression child. For [name, pattern, esc] it
    // returns esc; for two children it returns null.
    return list.size() < 3 ? null : list.get(2);
  }
}
