/*
 * Tree element for input parameters that routes QlVisitor instances to visitInputParameter and
 * hands any other visitor to the inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlInputParameterImpl extends QlInputParamImpl {

  public QlInputParameterImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitInputParameter(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a QlVisitor takes the typed route above.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
