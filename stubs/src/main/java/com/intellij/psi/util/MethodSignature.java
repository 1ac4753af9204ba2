// Stand-in for the host platform: a method's name and parameter types.
package com.intellij.psi.util;

import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public interface MethodSignature {
  @NotNull
  String getName();

  @NotNull
  PsiType[] getParameterTypes();

  @NotNull
  PsiSubstitutor getSubstitutor();
}
