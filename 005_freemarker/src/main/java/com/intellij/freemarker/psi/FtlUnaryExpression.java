/*
 * Types a prefix operation by its operator token: negation yields boolean, and any other operator
 * keeps its operand's type.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A prefix operation: -x, +x or !x.
 */
public class FtlUnaryExpression extends AbstractFtlExpression {
  public FtlUnaryExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getOperand() {
    return getExpression(0);
  }

  @NotNull
  public FtlTokenType getOperation() {
    // The operator is the first child node; if that node's type is not an FtlTokenType, the cast
    // throws.
    return (FtlTokenType)getNode().getFirstChildNode().getElementType();
  }

  @Override
  public FtlType getType() {
    if (getOperation() == FtlElementTypes.EXCLAM) {
      return FtlPsiType.wrap(PsiType.BOOLEAN);
    }
    // For -x or +x the result is operand 0's type, so -price has whatever type price has.
    return getExpressionType(0);
  }
}
