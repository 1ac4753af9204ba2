/*
 * Wraps a subtype node of the query language syntax tree, sending query-language visitors to
 * visitSubtype and exposing the reference child it must contain.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSubtype;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlSubtypeImpl extends QlCompositeElementImpl implements QlSubtype {

  public QlSubtypeImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitSubtype(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only query-language visitors get the typed callback; any other visitor goes to the inherited
    // generic handling.
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public QlReferenceExpression getReferenceExpression() {
    return findNotNullChildByClass(QlReferenceExpression.class);
  }
}
