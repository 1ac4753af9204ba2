/*
 * Builds the parameter list once at construction, while the result type is substituted again on
 * each call. Both use the same substitutor with wildcards removed, and a null substitutor is
 * replaced by the empty one before either is used.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.GenericsUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a Java method called from a template; parameter and result types are taken with the
 * generic substitution of the object the method is called on.
 */
public class FtlMethodType extends FtlCallableType {
  private final PsiMethod myMethod;
  private final PsiSubstitutor mySubstitutor;

  public FtlMethodType(@NotNull PsiMethod method, PsiSubstitutor substitutor) {
    // The base type gets false as its first argument for every Java method, the same flag a
    // function definition passes.
    super(false, createParameters(method, substitutor == null ? PsiSubstitutor.EMPTY : substitutor));
    myMethod = method;
    mySubstitutor = substitutor == null ? PsiSubstitutor.EMPTY : substitutor;
  }

  private static FtlParameter[] createParameters(PsiMethod method, PsiSubstitutor substitutor) {
    PsiParameter[] parameters = method.getParameterList().getParameters();
    FtlParameter[] result = new FtlParameter[parameters.length];
    for (int i = 0; i < parameters.length; i++) {
      // With a substitutor that maps T to String, a parameter declared as T becomes String here;
      // eliminateWildcards then removes any wildcard left in the substituted type.
      PsiType type = GenericsUtil.eliminateWildcards(substitutor.substitute(parameters[i].getType()));
      // A parameter without a name is called p followed by its position, so the first one becomes
      // p0.
      result[i] = new FtlLightParameter(StringUtil.notNullize(parameters[i].getName(), "p" + i), parameters[i], FtlPsiType.wrap(type));
    }
    return result;
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }

  @Override
  public FtlType getResultType() {
    PsiType returnType = myMethod.getReturnType();
    // A null return type, as a constructor has, gives no result type.
    return returnType == null ? null : FtlPsiType.wrap(GenericsUtil.eliminateWildcards(mySubstitutor.substitute(returnType)));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FtlMethodType && myMethod.equals(((FtlMethodType)o).myMethod) &&
           mySubstitutor.equals(((FtlMethodType)o).mySubstitutor);
  }

  @Override
  public int hashCode() {
    // Hashes only the method, so instances that differ by substitutor share a hash yet are
    // unequal, which the equals contract allows.
    return myMethod.hashCode();
  }
}
