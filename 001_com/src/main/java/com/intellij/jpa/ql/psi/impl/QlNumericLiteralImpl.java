/*
 * PSI node for a numeric literal. Visitors are dispatched to their numeric-literal hook, and the
 * literal itself is reached through its number token child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlNumericLiteralImpl extends QlExpressionImpl implements QlNumericLiteral {
  public QlNumericLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNumericLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getNumber() {
    // The node is expected to hold a number token; the not-null lookup fails rather than returning
    // null when none is present.
    return findNotNullChildByType(QlTypes.QL_NUMBER);
  }
}
