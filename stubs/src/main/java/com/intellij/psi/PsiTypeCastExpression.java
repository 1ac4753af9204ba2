// Stand-in for the host platform: a cast ((T)e).
package com.intellij.psi;

public interface PsiTypeCastExpression extends PsiExpression {
  PsiTypeElement getCastType();

  PsiExpression getOperand();
}
