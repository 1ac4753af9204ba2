/*
 * Finds Spring Security expression root classes among a module's library classes and lists the
 * methods usable as boolean checks in security expressions. Both lookups first resolve the root
 * class, falling back to the default root when the requested class is absent, and then filter its
 * methods. findExpressionMethod then matches an expression name against that set.
 */
package com.intellij.spring.security.model.xml.converters;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SecurityExpressionRootMethodsUtil {

  @Nullable
  public static PsiMethod findWebSecurityExpressionRootMethod(@Nullable String methodName, @Nullable Module module) {
    return findExpressionMethod(methodName, module, "org.springframework.security.web.access.expression.WebSecurityExpressionRoot");
  }

  @Nullable
  private static PsiMethod findExpressionMethod(@Nullable String methodName, @Nullable Module module, String expressionRootClss) {
    // Without a module or a name there is nothing to search, so null is returned before any class
    // lookup.
    if (module == null || methodName == null) {
      return null;
    }
    PsiClass expressionRootClass = getExpressionRootClass(module, expressionRootClss);
    Set<PsiMethod> securityMethods = getExpressionRootMethods(expressionRootClass);
    for (PsiMethod method : securityMethods) {
      // Prefix match, so a call text such as hasRole('ADMIN') still finds the method named
      // hasRole.
      if (methodName.startsWith(method.getName())) {
        return method;
      }
    }
    return null;
  }

  @Nullable
  private static PsiClass getExpressionRootClass(@Nullable Module module, @NotNull final String rootContextClass) {
    if (module == null) {
      return null;
    }
    PsiClass securityExpressionRoot = SpringCommonUtils.findLibraryClass(module, rootContextClass);
    if (securityExpressionRoot != null) {
      return securityExpressionRoot;
    }
    // Falls back to the default root class, and returns null if neither class is found.
    return SpringCommonUtils.findLibraryClass(module, getDefaultRootClassName());
  }

  @NotNull
  public static String getDefaultRootClassName() {
    return "org.springframework.security.access.expression.SecurityExpressionRoot";
  }

  @NotNull
  public static Set<PsiMethod> getExpressionRootMethods(@Nullable Module module, @NotNull String rootContextClass) {
    PsiClass expressionRootClass = getExpressionRootClass(module, rootContextClass);
    return getExpressionRootMethods(expressionRootClass);
  }

  @NotNull
  private static Set<PsiMethod> getExpressionRootMethods(@Nullable PsiClass expressionRootClass) {
    // An empty set comes back when no root class was found.
    Set<PsiMethod> securityMethods = ContainerUtil.newHashSet();
    if (expressionRootClass != null) {
      // getAllMethods includes inherited methods, so the checks below drop constructors, private
      // methods, interface and Object methods, and any method not returning primitive boolean.
      for (PsiMethod method : expressionRootClass.getAllMethods()) {
        PsiClass containingClass = method.getContainingClass();
        if (!method.isConstructor() &&
            !method.hasModifierProperty(PsiModifier.PRIVATE) &&
            containingClass != null &&
            !containingClass.isInterface() &&
            !"java.lang.Object".equals(containingClass.getQualifiedName()) &&
            PsiType.BOOLEAN.equals(method.getReturnType())) {
          securityMethods.add(method);
        }
      }
    }
    return securityMethods;
  }

}
