// Stand-in for the host platform: an assignment (a = b, a += b).
package com.intellij.psi;

public interface PsiAssignmentExpression extends PsiExpression {
  PsiExpression getLExpression();

  PsiExpression getRExpression();

  com.intellij.psi.tree.IElementType getOperationTokenType();
}
