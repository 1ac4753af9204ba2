// Stand-in for the host platform: a resolve candidate with its substitution and problems.
package com.intellij.psi.infos;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

public class CandidateInfo implements ResolveResult {
  private final PsiElement myElement;
  private final PsiSubstitutor mySubstitutor;
  private final boolean myAccessProblem;
  private final boolean myStaticsProblem;

  public CandidateInfo(@NotNull PsiElement element, PsiSubstitutor substitutor, boolean accessProblem, boolean staticsProblem) {
    myElement = element;
    mySubstitutor = substitutor == null ? PsiSubstitutor.EMPTY : substitutor;
    myAccessProblem = accessProblem;
    myStaticsProblem = staticsProblem;
  }

  public CandidateInfo(@NotNull PsiElement element, PsiSubstitutor substitutor) {
    this(element, substitutor, false, false);
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }

  public boolean isAccessible() {
    return !myAccessProblem;
  }

  public boolean isStaticsScopeCorrect() {
    return !myStaticsProblem;
  }

  @Override
  public boolean isValidResult() {
    return isAccessible() && isStaticsScopeCorrect();
  }
}
