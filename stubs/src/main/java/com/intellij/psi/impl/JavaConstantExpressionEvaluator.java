// Stand-in for the host platform: the value of a constant Java expression.
package com.intellij.psi.impl;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiVariable;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class JavaConstantExpressionEvaluator {
  @Nullable
  public static Object computeConstantExpression(@Nullable PsiExpression expression, @Nullable Set<PsiVariable> visitedVars,
                                                 boolean throwExceptionOnOverflow) {
    if (expression == null) return null;
    // Ignores visitedVars, which the platform uses to skip variables already visited.
    return JavaPsiFacade.getInstance(expression.getProject()).getConstantEvaluationHelper().computeConstantExpression(expression, throwExceptionOnOverflow);
  }
}
