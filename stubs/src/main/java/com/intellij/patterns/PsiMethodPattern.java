// Stand-in for the host platform: patterns on methods.
package com.intellij.patterns;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

public class PsiMethodPattern extends PsiMemberPattern<PsiMethod, PsiMethodPattern> {
  public PsiMethodPattern() {
    super(PsiMethod.class);
  }

  @NotNull
  public PsiMethodPattern constructor(boolean isConstructor) {
    return with("constructor", (t, context) -> t.isConstructor() == isConstructor);
  }

  @NotNull
  public PsiMethodPattern withParameterCount(int count) {
    return with("withParameterCount", (t, context) -> t.getParameterList().getParametersCount() == count);
  }
}
