package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The namespace part "in ns" of an assign directive.
 */
public class FtlAssignmentNamespace extends FtlCompositeElement {
  public FtlAssignmentNamespace(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getExpression() {
    // The first expression child, or null when "in" has no expression after it.
    return findChildByClass(FtlExpression.class);
  }
}
