/*
 * Static helpers that turn annotation attributes into lists of resolved classes or constant
 * strings. Both list methods treat a single value and an array alike, and both return an empty
 * list when the annotation or the attribute is missing. getClassValue takes the first of
 * getClassValues.
 */
package com.intellij.spring.data.commons.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTypesUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the class and string attributes of Spring Data annotations.
 */
public class SpringDataJamUtil {
  private SpringDataJamUtil() {
  }

  /**
   * The classes an attribute names (X.class, or an array of them); unresolved ones are left out.
   */
  @NotNull
  public static List<PsiClass> getClassValues(@Nullable PsiAnnotation annotation, @NotNull String attribute) {
    List<PsiClass> result = new ArrayList<>();
    // Only an attribute written on the annotation counts here; declared default values are not
    // read.
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    if (value instanceof PsiArrayInitializerMemberValue) {
      for (PsiAnnotationMemberValue initializer : ((PsiArrayInitializerMemberValue)value).getInitializers()) {
        addClass(initializer, result);
      }
    }
    else {
      // A single value, or null when the attribute is absent, goes through addClass, which ignores
      // anything that is not a class literal.
      addClass(value, result);
    }
    return result;
  }

  @Nullable
  public static PsiClass getClassValue(@Nullable PsiAnnotation annotation, @NotNull String attribute) {
    List<PsiClass> classes = getClassValues(annotation, attribute);
    // For an array such as {A.class, B.class} this gives A, or B when A does not resolve.
    return classes.isEmpty() ? null : classes.get(0);
  }

  private static void addClass(@Nullable PsiAnnotationMemberValue value, @NotNull List<PsiClass> result) {
    if (value instanceof PsiClassObjectAccessExpression) {
      // A literal whose type does not resolve to a class gives null and is skipped.
      PsiClass psiClass = PsiTypesUtil.getPsiClass(((PsiClassObjectAccessExpression)value).getOperand().getType());
      if (psiClass != null) result.add(psiClass);
    }
  }

  /**
   * The strings an attribute gives (one string, or an array of them).
   */
  @NotNull
  public static List<String> getStringValues(@Nullable PsiAnnotation annotation, @NotNull String attribute) {
    List<String> result = new ArrayList<>();
    PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    PsiAnnotationMemberValue[] values = value instanceof PsiArrayInitializerMemberValue
                                        ? ((PsiArrayInitializerMemberValue)value).getInitializers()
                                        : value == null ? PsiAnnotationMemberValue.EMPTY_ARRAY : new PsiAnnotationMemberValue[]{value};
    for (PsiAnnotationMemberValue v : values) {
      // Constant evaluation means a constant reference or a concatenation such as "com." + "shop"
      // yields its string too.
      Object constant = JavaPsiFacade.getInstance(v.getProject()).getConstantEvaluationHelper().computeConstantExpression(v);
      // Constants that are not strings, and expressions that are not constant, are dropped.
      if (constant instanceof String) result.add((String)constant);
    }
    return result;
  }

  @Nullable
  public static PsiAnnotation findAnnotation(@NotNull PsiModifierListOwner owner, @NotNull String annotation) {
    return AnnotationUtil.findAnnotation(owner, annotation);
  }
}
