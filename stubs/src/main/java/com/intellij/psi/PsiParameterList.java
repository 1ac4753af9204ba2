// Stand-in for the host platform: the parameters of a Java method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiParameterList extends PsiElement {
  @NotNull
  PsiParameter[] getParameters();

  default int getParameterIndex(@NotNull PsiParameter parameter) {
    PsiParameter[] parameters = getParameters();
    for (int i = 0; i < parameters.length; i++) if (parameters[i].equals(parameter)) return i;
    return -1;
  }

  default int getParametersCount() {
    return getParameters().length;
  }

  default boolean isEmpty() {
    return getParametersCount() == 0;
  }
}
