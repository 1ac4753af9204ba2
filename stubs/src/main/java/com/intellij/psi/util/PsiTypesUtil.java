// Stand-in for the host platform: helpers over Java types.
package com.intellij.psi.util;

import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiTypesUtil {
  private PsiTypesUtil() {
  }

  /** The class of a class type (a type parameter's too); null for other types. */
  @Nullable
  public static PsiClass getPsiClass(@Nullable PsiType psiType) {
    return psiType instanceof PsiClassType ? ((PsiClassType)psiType).resolve() : null;
  }

  /** The type of the class with its own type parameters as arguments. */
  @NotNull
  public static PsiClassType getClassType(@NotNull PsiClass psiClass) {
    PsiElementFactory factory = JavaPsiFacade.getElementFactory(psiClass.getProject());
    PsiTypeParameter[] parameters = psiClass.getTypeParameters();
    PsiType[] arguments = new PsiType[parameters.length];
    for (int i = 0; i < parameters.length; i++) arguments[i] = factory.createType(parameters[i]);
    return factory.createType(psiClass, arguments);
  }

  @Nullable
  public static String getDefaultValueOfType(@Nullable PsiType type) {
    if (type instanceof PsiPrimitiveType) {
      if (PsiType.BOOLEAN.equals(type)) return "false";
      if (PsiType.VOID.equals(type)) return "";
      return "0";
    }
    return "null";
  }
}
