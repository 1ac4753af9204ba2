package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * The existence test x?? (true when x is defined and not null).
 */
public class FtlExistsExpression extends AbstractFtlExpression {
  public FtlExistsExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public FtlType getType() {
    // Always boolean, whatever the operand is, even when the operand's own type is unknown.
    return FtlPsiType.wrap(PsiType.BOOLEAN);
  }
}
