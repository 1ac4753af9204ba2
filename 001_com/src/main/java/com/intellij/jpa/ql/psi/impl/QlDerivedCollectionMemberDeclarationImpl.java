/*
 * PSI node declaring a derived collection member. It stores nothing itself and exposes its path as
 * a reference expression child found on demand, while accept sends Ql visitors to their dedicated
 * callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDerivedCollectionMemberDeclaration;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDerivedCollectionMemberDeclarationImpl extends QlCompositeElementImpl implements QlDerivedCollectionMemberDeclaration {

  public QlDerivedCollectionMemberDeclarationImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitDerivedCollectionMemberDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    // Null when no reference expression was parsed, so callers must check before resolving it.
    return findChildByClass(QlReferenceExpression.class);
  }

}
