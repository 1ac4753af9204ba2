package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * &lt;#nested a, b&gt; in a macro: runs the body of the call, passing the values to its loop variables.
 */
public class FtlNestedDirective extends FtlDirective {
  public FtlNestedDirective(@NotNull ASTNode node) {
    super(node);
  }

  /** The values passed to the loop variables of the call, by position. */
  @NotNull
  public FtlExpression[] getExpressions() {
    // Direct children only, in source order. Position i feeds loop variable i of the call.
    return findChildrenByClass(FtlExpression.class);
  }
}
