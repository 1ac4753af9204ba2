// Stand-in for the host platform: an expression used as a statement.
package com.intellij.psi;

public interface PsiExpressionStatement extends PsiStatement {
  PsiExpression getExpression();
}
