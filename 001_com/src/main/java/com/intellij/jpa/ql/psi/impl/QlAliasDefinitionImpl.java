/*
 * Concrete alias definition element that pairs an expression with the identifier naming it. The
 * base class builds naming, renaming and navigation on getIdentifier.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlAliasDefinitionImpl extends QlAliasDefImpl implements QlAliasDefinition {
  public QlAliasDefinitionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitAliasDefinition(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public QlExpression getExpression() {
    // findNotNullChildByClass fails rather than returning null, so both getters require their
    // child to be present in the tree.
    return findNotNullChildByClass(QlExpression.class);
  }

  @NotNull 
  public QlIdentifier getIdentifier() {
    return findNotNullChildByClass(QlIdentifier.class);
  }
}
