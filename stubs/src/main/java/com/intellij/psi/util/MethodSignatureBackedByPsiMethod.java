// Stand-in for the host platform: the signature of a method element; signatures are equal when the names and the erased
// parameter types are.
package com.intellij.psi.util;

import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public class MethodSignatureBackedByPsiMethod implements MethodSignature {
  private final PsiMethod myMethod;
  private final PsiSubstitutor mySubstitutor;
  private final PsiType[] myParameterTypes;

  protected MethodSignatureBackedByPsiMethod(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor) {
    myMethod = method;
    mySubstitutor = substitutor;
    PsiParameter[] parameters = method.getParameterList().getParameters();
    myParameterTypes = new PsiType[parameters.length];
    for (int i = 0; i < parameters.length; i++) myParameterTypes[i] = substitutor.substitute(parameters[i].getType());
  }

  @NotNull
  public static MethodSignatureBackedByPsiMethod create(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor) {
    return new MethodSignatureBackedByPsiMethod(method, substitutor);
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }

  @NotNull
  @Override
  public String getName() {
    return myMethod.getName();
  }

  @NotNull
  @Override
  public PsiType[] getParameterTypes() {
    return myParameterTypes;
  }

  @NotNull
  @Override
  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }

  @NotNull
  private String[] erased() {
    String[] result = new String[myParameterTypes.length];
    for (int i = 0; i < result.length; i++) {
      PsiType t = myParameterTypes[i];
      if (t instanceof PsiEllipsisType) t = ((PsiEllipsisType)t).toArrayType();
      PsiType e = t == null ? null : TypeConversionUtil.erasure(t);
      result[i] = e == null ? String.valueOf(t) : e.getCanonicalText();
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof MethodSignatureBackedByPsiMethod)) return false;
    MethodSignatureBackedByPsiMethod other = (MethodSignatureBackedByPsiMethod)o;
    return getName().equals(other.getName()) && Arrays.equals(erased(), other.erased());
  }

  @Override
  public int hashCode() {
    return getName().hashCode() * 31 + myParameterTypes.length;
  }

  @Override
  public String toString() {
    return "MethodSignature:" + getName() + Arrays.toString(erased());
  }
}
