/*
 * PSI node for a switch directive. Its only added lookup finds the first direct child expression,
 * or null when there is none.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.Nullable;

public class FtlSwitchDirective extends FtlDirective {

  public FtlSwitchDirective(ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getSwitchExpression() {
    return findChildByClass(FtlExpression.class);
  }
}
