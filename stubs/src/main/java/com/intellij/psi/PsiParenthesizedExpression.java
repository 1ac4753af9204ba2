// Stand-in for the host platform: an expression in parentheses.
package com.intellij.psi;

public interface PsiParenthesizedExpression extends PsiExpression {
  PsiExpression getExpression();
}
