// Stand-in for the host platform: a Java method call, qualifier.name(args).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiMethodCallExpression extends PsiCall, PsiExpression {
  @NotNull
  PsiReferenceExpression getMethodExpression();

  @NotNull
  @Override
  PsiExpressionList getArgumentList();
}
