/*
 * PSI node for a date/time literal, with access to the string token it contains.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlDateTimeLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDateTimeLiteralImpl extends QlExpressionImpl implements QlDateTimeLiteral {
  public QlDateTimeLiteralImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitDateTimeLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Query visitors get the date/time literal callback, and other visitors take the default path.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getString() {
    // Returns the first string-token child, or null when the literal has no string part, for
    // example while it is still being typed.
    return findChildByType(QlTypes.QL_STRING);
  }

}
