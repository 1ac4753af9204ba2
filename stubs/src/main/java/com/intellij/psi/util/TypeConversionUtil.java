// Stand-in for the host platform: assignability, erasure and super class substitution of Java types.
package com.intellij.psi.util;

import com.intellij.psi.*;
import com.intellij.psi.impl.javaparser.JpSupport;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeConversionUtil {
  private TypeConversionUtil() {
  }

  /**
   * The type of a binary numeric operation on the two: both unboxed, then double, float, long or else int; when one is
   * missing or not numeric, the other (unboxed) one.
   */
  @Nullable
  public static PsiType unboxAndBalanceTypes(@Nullable PsiType type1, @Nullable PsiType type2) {
    PsiType t1 = PsiPrimitiveType.getOptionallyUnboxedType(type1);
    PsiType t2 = PsiPrimitiveType.getOptionallyUnboxedType(type2);
    boolean numeric1 = isNumericPrimitive(t1);
    boolean numeric2 = isNumericPrimitive(t2);
    if (!numeric1 || !numeric2) return numeric1 ? t1 : numeric2 ? t2 : type1 != null ? type1 : type2;
    for (PsiType wide : new PsiType[]{PsiType.DOUBLE, PsiType.FLOAT, PsiType.LONG}) {
      if (wide.equals(t1) || wide.equals(t2)) return wide;
    }
    return PsiType.INT;
  }

  private static boolean isNumericPrimitive(@Nullable PsiType type) {
    return type instanceof PsiPrimitiveType && !PsiType.BOOLEAN.equals(type) && !PsiType.VOID.equals(type) && !PsiType.NULL.equals(type);
  }

  public static boolean isAssignable(@NotNull PsiType left, @NotNull PsiType right) {
    return left.isAssignableFrom(right);
  }

  public static boolean isPrimitiveAndNotNull(@Nullable PsiType type) {
    return type instanceof PsiPrimitiveType && !PsiType.NULL.equals(type) && !PsiType.VOID.equals(type);
  }

  public static boolean isPrimitiveAndNotNullOrWrapper(@Nullable PsiType type) {
    return isPrimitiveAndNotNull(type) || PsiPrimitiveType.getUnboxedType(type) != null;
  }

  /** The type without type arguments; a type parameter becomes its first bound (or Object). */
  @Nullable
  public static PsiType erasure(@Nullable PsiType type) {
    if (type instanceof PsiArrayType) {
      PsiType c = erasure(((PsiArrayType)type).getComponentType());
      return c == null ? null : c.createArrayType();
    }
    if (type instanceof PsiWildcardType) {
      PsiType bound = ((PsiWildcardType)type).getExtendsBound();
      return bound == null ? null : erasure(bound);
    }
    if (type instanceof PsiClassType) {
      PsiClass resolved = ((PsiClassType)type).resolve();
      if (resolved instanceof PsiTypeParameter) {
        PsiClassType[] bounds = resolved.getExtendsListTypes();
        if (bounds.length > 0) return erasure(bounds[0]);
        return JavaPsiFacade.getElementFactory(resolved.getProject()).createTypeByFQClassName(CommonClassNames.JAVA_LANG_OBJECT);
      }
      return ((PsiClassType)type).rawType();
    }
    return type;
  }

  /** How the type parameters of the super class are set, seen from the derived class under its substitutor; null if it is no super. */
  @Nullable
  public static PsiSubstitutor getClassSubstitutor(@NotNull PsiClass superClassCandidate, @NotNull PsiClass derivedClassCandidate,
                                                   @NotNull PsiSubstitutor derivedSubstitutor) {
    return JpSupport.superClassSubstitutor(superClassCandidate, derivedClassCandidate, derivedSubstitutor);
  }

  @NotNull
  public static PsiSubstitutor getSuperClassSubstitutor(@NotNull PsiClass superClass, @NotNull PsiClass derivedClass,
                                                        @NotNull PsiSubstitutor derivedSubstitutor) {
    PsiSubstitutor result = getClassSubstitutor(superClass, derivedClass, derivedSubstitutor);
    return result == null ? PsiSubstitutor.EMPTY : result;
  }
}
