/*
 * Models callable FreeMarker values with a macro flag and a parameter array. The base type has no
 * result type, shows empty text, reports itself as not a function and adds no declarations during
 * resolution. The private light subclass, made through the createLightFunctionType overloads,
 * carries a return type and synthetic parameters that all share one parent element. Two light
 * types are equal when their return types match and their parameter types match in order, whatever
 * the parameter names. getVarargParameter searches the parameters for a declared vararg.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlCallableType extends FtlType {

  private final boolean myMacro;
  private final FtlParameter[] myParams;

  public static final FtlCallableType[] EMPTY_ARRAY = new FtlCallableType[0];
  /**
   * Shared non-macro instance with an empty parameter array and a null result type.
   */
  public static final FtlCallableType TEMPLATE_METHOD_TYPE = new FtlCallableType(false);

  public FtlCallableType(boolean macro, FtlParameter... params) {
    myMacro = macro;
    // The varargs array is stored as given, and getParameters returns that same array.
    myParams = params;
  }

  /**
   * The overloads build a non-macro light type with zero to three parameters; each parameter gets
   * the given parent element and its own name and type.
   */
  public static FtlCallableType createLightFunctionType(FtlType returnType) {
    return new FtlLightCallableType(returnType);
  }

  public static FtlCallableType createLightFunctionType(PsiElement parent,
                                                        FtlType returnType,
                                                        @NonNls String param1,
                                                        FtlType type) {
    return new FtlLightCallableType(returnType, new FtlLightParameter(param1, parent, type));
  }

  public static FtlCallableType createLightFunctionType(PsiElement parent,
                                                        FtlType returnType,
                                                        @NonNls String param1,
                                                        FtlType type1,
                                                        @NonNls String param2,
                                                        FtlType type2) {
    return new FtlLightCallableType(returnType, new FtlLightParameter(param1, parent, type1),
                                    new FtlLightParameter(param2, parent, type2));
  }

  public static FtlCallableType createLightFunctionType(PsiElement parent,
                                                        FtlType returnType,
                                                        @NonNls String param1,
                                                        FtlType type1,
                                                        @NonNls String param2,
                                                        FtlType type2,
                                                        @NonNls String param3,
                                                        FtlType type3) {
    return new FtlLightCallableType(returnType, new FtlLightParameter(param1, parent, type1),
                                    new FtlLightParameter(param2, parent, type2),
                                    new FtlLightParameter(param3, parent, type3));
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull PsiElement place,
                                     ResolveState state) {
    // Returning true lets resolution go on while this type offers no members.
    return true;
  }

  @Override
  public String getPresentableText() {
    final FtlType retType = getResultType();
    // The text is the result type's text, or "" when there is no result type, as in the base
    // class.
    return retType == null ? "" : retType.getPresentableText();
  }

  public FtlParameter[] getParameters() {
    return myParams;
  }

  @Nullable
  public FtlType getResultType() {
    return null;
  }

  public boolean isMacro() {
    return myMacro;
  }

  public boolean isFunction() {
    return false;
  }

  @Nullable
  public FtlParameterDeclaration getVarargParameter() {
    for (FtlParameter p : getParameters()) {
      // Only FtlParameterDeclaration parameters are checked; the first vararg found is returned,
      // and null when there is none.
      if (p instanceof FtlParameterDeclaration && p.isVararg()) return (FtlParameterDeclaration)p;
    }
    return null;
  }

  private static class FtlLightCallableType extends FtlCallableType {

    private final FtlType myReturnType;

    public FtlLightCallableType(FtlType returnType, FtlLightParameter... parameters) {
      super(false, parameters);
      myReturnType = returnType;
    }

    @Override
    public FtlType getResultType() {
      return myReturnType;
    }

    private List<FtlType> getParameterTypes() {
      // The cast assumes that each parameter is an FtlVariable; any other parameter would throw
      // ClassCastException here and in equals and hashCode.
      return ContainerUtil.map(getParameters(), variable -> ((FtlVariable)variable).getType());
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof FtlLightCallableType)) return false;

      FtlLightCallableType that = (FtlLightCallableType)o;

      // Names and parents are ignored, so (String a) and (String b) with the same return type are
      // equal.
      return Objects.equals(myReturnType, that.myReturnType) &&
             getParameterTypes().equals(that.getParameterTypes());
    }

    @Override
    public int hashCode() {
      // Combines the same two parts that equals compares, so equal light types get equal hash
      // codes.
      return Objects.hash(myReturnType) * 31 + getParameterTypes().hashCode();
    }
  }

}
