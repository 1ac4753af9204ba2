// Stand-in for the host platform: finds annotations on declarations and reads their attributes.
package com.intellij.codeInsight;

import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

public final class AnnotationUtil {
  private AnnotationUtil() {
  }

  /** The first annotation of the declaration whose qualified name is one of the names. */
  @Nullable
  public static PsiAnnotation findAnnotation(@Nullable PsiModifierListOwner owner, @NotNull String... qualifiedNames) {
    return findAnnotation(owner, Arrays.asList(qualifiedNames));
  }

  @Nullable
  public static PsiAnnotation findAnnotation(@Nullable PsiModifierListOwner owner, @NotNull Collection<String> qualifiedNames) {
    if (owner == null) return null;
    PsiModifierList list = owner.getModifierList();
    if (list == null) return null;
    // Only annotations written in source are seen; the host also finds external annotations.
    for (PsiAnnotation annotation : list.getAnnotations()) {
      if (qualifiedNames.contains(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }

  /** Whether the declaration (or, with inHierarchy, a super class or overridden method) carries the annotation. */
  public static boolean isAnnotated(@Nullable PsiModifierListOwner owner, @NotNull String qualifiedName, boolean inHierarchy) {
    return findAnnotationInHierarchy(owner, Collections.singleton(qualifiedName), inHierarchy, new HashSet<>()) != null;
  }

  public static boolean isAnnotated(@Nullable PsiModifierListOwner owner, @NotNull Collection<String> qualifiedNames) {
    return findAnnotation(owner, qualifiedNames) != null;
  }

  @Nullable
  public static PsiAnnotation findAnnotationInHierarchy(@Nullable PsiModifierListOwner owner, @NotNull Set<String> qualifiedNames) {
    return findAnnotationInHierarchy(owner, qualifiedNames, true, new HashSet<>());
  }

  @Nullable
  private static PsiAnnotation findAnnotationInHierarchy(@Nullable PsiModifierListOwner owner, @NotNull Collection<String> names,
                                                        boolean inHierarchy, @NotNull Set<PsiModifierListOwner> visited) {
    if (owner == null || !visited.add(owner)) return null;
    PsiAnnotation annotation = findAnnotation(owner, names);
    if (annotation != null || !inHierarchy) return annotation;
    if (owner instanceof PsiClass) {
      for (PsiClass superClass : ((PsiClass)owner).getSupers()) {
        annotation = findAnnotationInHierarchy(superClass, names, true, visited);
        if (annotation != null) return annotation;
      }
    }
    else if (owner instanceof PsiMethod) {
      for (PsiMethod superMethod : ((PsiMethod)owner).findSuperMethods()) {
        annotation = findAnnotationInHierarchy(superMethod, names, true, visited);
        if (annotation != null) return annotation;
      }
    }
    return null;
  }

  /** The attribute as written (null when the annotation does not write it). */
  @Nullable
  public static PsiNameValuePair findDeclaredAttribute(@NotNull PsiAnnotation annotation, @Nullable String attributeName) {
    String name = attributeName == null ? "value" : attributeName;
    for (PsiNameValuePair pair : annotation.getParameterList().getAttributes()) {
      String pairName = pair.getName() == null ? "value" : pair.getName();
      if (name.equals(pairName)) return pair;
    }
    return null;
  }

  /** The attribute's value when it is a constant string (a literal or a constant expression), else null. */
  @Nullable
  public static String getStringAttributeValue(@NotNull PsiAnnotation annotation, @Nullable String attributeName) {
    PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
    if (value == null) return null;
    Object constant = JavaPsiFacade.getInstance(annotation.getProject()).getConstantEvaluationHelper().computeConstantExpression(value);
    return constant instanceof String ? (String)constant : null;
  }
}
