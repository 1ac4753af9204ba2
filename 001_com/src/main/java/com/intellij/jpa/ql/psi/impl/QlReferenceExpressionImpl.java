/*
 * PSI node for a query name, optionally qualified by another reference expression that is found
 * among its children alongside the identifier. Visitors are dispatched to the query-specific
 * callback when they support it. A new QlReferenceImpl is built on each getReference call, and
 * resolve and getPsiType go through the static resolution in that class.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlReferenceExpressionImpl extends QlExpressionImpl implements QlReferenceExpression {

  public QlReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitReferenceExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any other visitor gets the generic element handling of the superclass.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlIdentifier getIdentifier() {
    return findChildByClass(QlIdentifier.class);
  }

  @Override
  @Nullable
  public QlReferenceExpression getQualifier() {
    return findChildByClass(QlReferenceExpression.class);
  }

  @Override
  @NotNull
  public String getReferenceName() {
    QlIdentifier identifier = getIdentifier();
    // Incomplete code with no identifier yields an empty name rather than null, which keeps the
    // @NotNull contract.
    return identifier == null ? "" : identifier.getText();
  }

  @Override
  @NotNull
  public PsiPolyVariantReference getReference() {
    // Nothing is cached, so each resolve or type query runs the resolution again.
    return new QlReferenceImpl(this);
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    // Gives null unless exactly one target is found, so ambiguous names do not resolve.
    return getReference().resolve();
  }

  @Override
  @Nullable
  public PsiType getPsiType() {
    // Derived from the single resolved target; null when there is none or more than one.
    return QlReferenceImpl.getPsiType(this);
  }
}
