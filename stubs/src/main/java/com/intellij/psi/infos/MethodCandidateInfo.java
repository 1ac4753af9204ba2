// Stand-in for the host platform: a candidate method of a call, which is applicable when the argument types fit.
package com.intellij.psi.infos;

import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MethodCandidateInfo extends CandidateInfo {
  private final PsiType[] myArgumentTypes;

  public MethodCandidateInfo(@NotNull PsiMethod method, PsiSubstitutor substitutor, boolean accessProblem, boolean staticsProblem,
                             PsiElement argumentList, PsiElement currFileContext, @Nullable PsiType[] argumentTypes,
                             PsiType[] typeArguments, @NotNull LanguageLevel languageLevel) {
    // The argument list, file context, type arguments and language level are dropped, so the
    // applicability check below infers no type arguments, while the platform's candidate uses them
    // for inference.
    super(method, substitutor, accessProblem, staticsProblem);
    myArgumentTypes = argumentTypes;
  }

  @NotNull
  @Override
  public PsiMethod getElement() {
    return (PsiMethod)super.getElement();
  }

  @Nullable
  public PsiType[] getArgumentTypes() {
    return myArgumentTypes;
  }

  public boolean isVarargs() {
    return getElement().isVarArgs();
  }

  /** Whether the arguments fit the parameters (by count, and by type where the argument's type is known). */
  public boolean isApplicable() {
    if (myArgumentTypes == null) return true;
    PsiParameter[] parameters = getElement().getParameterList().getParameters();
    boolean varargs = isVarargs() && parameters.length > 0;
    if (varargs ? myArgumentTypes.length < parameters.length - 1 : myArgumentTypes.length != parameters.length) return false;
    for (int i = 0; i < myArgumentTypes.length; i++) {
      PsiType argument = myArgumentTypes[i];
      if (argument == null) continue;
      PsiType parameter = parameters[Math.min(i, parameters.length - 1)].getType();
      if (varargs && i >= parameters.length - 1 && parameter instanceof com.intellij.psi.PsiArrayType &&
          !(myArgumentTypes.length == parameters.length && parameter.isAssignableFrom(argument))) {
        parameter = ((com.intellij.psi.PsiArrayType)parameter).getComponentType();
      }
      PsiType substituted = getSubstitutor().substitute(parameter);
      if (substituted != null && !substituted.isAssignableFrom(argument)) return false;
    }
    return true;
  }
}
