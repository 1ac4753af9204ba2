// Stand-in for the host platform: a method chosen by JavaMethodResolveHelper, with its substitution.
package com.intellij.psi.resolve;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import org.jetbrains.annotations.NotNull;

public class JavaMethodCandidateInfo {
  private final PsiMethod myMethod;
  private final PsiSubstitutor mySubstitutor;

  public JavaMethodCandidateInfo(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor) {
    myMethod = method;
    mySubstitutor = substitutor;
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }

  @NotNull
  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }
}
