// Stand-in for the host platform: the arguments of a Java call.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiExpressionList extends PsiElement {
  @NotNull
  PsiExpression[] getExpressions();

  default int getExpressionCount() {
    return getExpressions().length;
  }

  default boolean isEmpty() {
    return getExpressionCount() == 0;
  }
}
