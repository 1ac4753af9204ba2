// Stand-in for the host platform: an operator applied to several operands (a + b + c).
package com.intellij.psi;

public interface PsiPolyadicExpression extends PsiExpression {
  PsiExpression[] getOperands();

  com.intellij.psi.tree.IElementType getOperationTokenType();
}
