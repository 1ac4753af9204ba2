/*
 * PSI node for a visit directive. It finds the expression following its start tag name and the one
 * following a `USING` token, skipping whitespace and comments in between.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.Nullable;

public class FtlVisitDirective extends FtlDirective {

  public FtlVisitDirective(ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getNodeExpression() {
    return getExpressionAfter(getStartTagNameElement());
  }

  @Nullable
  private static FtlExpression getExpressionAfter(PsiElement tag) {
    if (tag == null) return null;
    PsiElement sibling = tag.getNextSibling();
    while (sibling != null && (sibling instanceof PsiWhiteSpace || sibling instanceof PsiComment)) {
      sibling = sibling.getNextSibling();
    }
    return sibling instanceof FtlExpression ? (FtlExpression)sibling : null;
  }

  @Nullable
  public FtlExpression getNamespaceExpression() {
    return getExpressionAfter(findChildByType(FtlElementTypes.USING));
  }
}
