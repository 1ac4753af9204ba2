package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interpolation: ${expression} or the numeric form #{expression; format}.
 */
public class FtlInterpolation extends FtlCompositeElement {
  public FtlInterpolation(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getExpression() {
    // The first expression child. The format after ';' is a FORMAT_LITERAL node, not an
    // expression.
    return findChildByClass(FtlExpression.class);
  }

  /** True for #{...}, whose value must be a number and may carry a format such as "m2M4". */
  public boolean isNumeric() {
    // Decided by the opening token alone: #{ rather than ${.
    return getNode().getFirstChildNode().getElementType() == FtlElementTypes.NUM_EL_START;
  }

  /** The format after ';' in #{x; m2}, or null when none is given. */
  @Nullable
  public PsiElement getFormatSpecifier() {
    // The parser builds this node only after ';' inside #{...}, so a ${...} never has one.
    return findChildByType(FtlCompositeElementTypes.FORMAT_LITERAL);
  }
}
