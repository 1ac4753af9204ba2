// Stand-in for the host platform: a Java return statement.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiReturnStatement extends PsiStatement {
  @Nullable
  PsiExpression getReturnValue();
}
