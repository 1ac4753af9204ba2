/*
 * Tells the IDE which Java elements count as used without explicit references, based on JPA
 * annotations and persistence mappings. Methods count when they are setters with injection
 * annotations, lifecycle callbacks, no-argument constructors of classes with JPA roles, or
 * property accessors mapped to persistence attributes. Parameters of lifecycle callbacks count as
 * well. Elements with an injection annotation are also reported as implicitly written, and
 * implicit reads are never reported.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.util.PropertyUtil;

import java.util.Arrays;
import java.util.List;

public class JpaImplicitUsageProvider implements ImplicitUsageProvider {

  private static final List<String> INJECTION_ANNOS = Arrays.asList(
    "javax.persistence.PersistenceContext",
    "javax.persistence.PersistenceUnit",
    "javax.persistence.GeneratedValue");

  private static final List<String> LISTENER_ANNOS = Arrays.asList(
    "javax.persistence.PostLoad",
    "javax.persistence.PostPersist",
    "javax.persistence.PostRemove",
    "javax.persistence.PostUpdate",
    "javax.persistence.PrePersist",
    "javax.persistence.PreRemove",
    "javax.persistence.PreUpdate"
  );

  public boolean isImplicitUsage(PsiElement element) {
    if (element instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)element;
      // Injection annotations make a method used only when it is a simple property setter.
      if (PropertyUtil.isSimplePropertySetter(method)) {
        if (isAnnotated(element, INJECTION_ANNOS)) {
          return true;
        }
      }
      if (isAnnotated(method, LISTENER_ANNOS)) {
        return true;
      }
      if (method.isConstructor()) {
        // For constructors this decides the result, so only a parameterless one in a class
        // accepted by JpaUtil.hasRoles is used.
        return method.getParameterList().getParametersCount() == 0 && JpaUtil.hasRoles(method.getContainingClass());
      } else {
        if (PropertyUtil.isSimplePropertyAccessor(method)) {
          // Persistence attributes are looked up on the getter, so a setter is mapped to the
          // getter of the same property name in its class.
          final PsiMethod getter = PropertyUtil.isSimplePropertySetter(method)
                                   ? PropertyUtil.findPropertyGetter(method.getContainingClass(), PropertyUtil.getPropertyName(method), false, true)
                                   : method;
          return !PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(getter).isEmpty();
        }
      }
    } else if (element instanceof PsiParameter) {
      final PsiElement declarationScope = ((PsiParameter)element).getDeclarationScope();
      // A parameter counts only when it belongs to a method carrying a lifecycle annotation.
      return declarationScope instanceof PsiMethod && isAnnotated(declarationScope, LISTENER_ANNOS);
    }
    return false;
  }

  public boolean isImplicitRead(PsiElement element) {
    return false;
  }

  public boolean isImplicitWrite(final PsiElement element) {
    return isAnnotated(element, INJECTION_ANNOS);
  }

  /**
   * Elements without a modifier list, such as expressions, can carry no annotations and are never
   * annotated.
   */
  private static boolean isAnnotated(PsiElement element, List<String> annos) {
    return element instanceof PsiModifierListOwner && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, annos);
  }
}
