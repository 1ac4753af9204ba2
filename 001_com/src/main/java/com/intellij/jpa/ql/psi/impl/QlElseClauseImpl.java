/*
 * PSI node for an else clause whose result expression is looked up among its children. Ql visitors
 * get the else-specific callback, and other visitors fall back to composite-element handling.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlElseClauseImpl extends QlCompositeElementImpl implements QlElseClause {

  public QlElseClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitElseClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlExpression getExpression() {
    // Returns the first QlExpression child, or null when none was parsed.
    return findChildByClass(QlExpression.class);
  }

}
