package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Element type of an expression, i.e. of a node that may stand before '.', '?', '[' or '(' and so
 * qualify another expression. By default its element is an expression of unknown type.
 */
public class FtlQualifierType extends FtlCompositeElementType {
  public FtlQualifierType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  public PsiElement createPsiElement(ASTNode node) {
    // A null type means unknown, so these expressions offer no members to resolve or completion.
    return new AbstractFtlExpression(node) {
      @Override
      public FtlType getType() {
        return null;
      }
    };
  }
}
