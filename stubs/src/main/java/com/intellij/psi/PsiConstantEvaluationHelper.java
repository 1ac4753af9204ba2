// Stand-in for the host platform: computes the values of Java constant expressions.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public abstract class PsiConstantEvaluationHelper {
  @Nullable
  public abstract Object computeConstantExpression(@Nullable PsiElement expression);

  @Nullable
  public Object computeConstantExpression(@Nullable PsiElement expression, boolean throwExceptionOnOverflow) {
    // The overflow flag is ignored here, unlike the platform, which can throw on overflow.
    return computeConstantExpression(expression);
  }
}
