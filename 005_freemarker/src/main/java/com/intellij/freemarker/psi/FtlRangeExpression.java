package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * A range of whole numbers: 1..5, 0..&lt;n, 2..*3 or the right-unbounded 2.. ; a sequence of ints.
 */
public class FtlRangeExpression extends AbstractFtlExpression {
  public FtlRangeExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public FtlType getType() {
    // Every range is a collection of int, bounded or not, whatever its bounds are.
    return new FtlCollectionType(FtlPsiType.wrap(PsiType.INT));
  }
}
