/*
 * Checks JPA lifecycle callback methods, both on entity listener classes and on persistent objects
 * that declare callbacks themselves. checkClass picks the model element to inspect from the class
 * role. Entity listener classes must also have a public no-arg constructor. checkListenerMethods
 * groups the callbacks found on the class by event type and flags any event type bound to more
 * than one distinct method. It then hands each distinct method exactly once to
 * checkEntityListenerMethodSignature, which checks the return type and the parameters.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodContainer;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.highlighting.RemoveQuickFix;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.util.Processor;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaEntityListenerInspection extends AbstractJpaInspection {
  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.entity.listener");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JpaEntityListenerInspection";
  }

  protected void checkClass(final PsiClass aClass, PersistenceClassRole role, ProblemsHolder problemsHolder, boolean isOnTheFly) {
    PersistenceClassRoleEnum type = role.getType();
    // For a listener class, the callbacks come from the role's entity listener element; for any
    // other role they come from the persistent object.
    if (type == PersistenceClassRoleEnum.ENTITY_LISTENER) {
      JpaInspectionUtil.checkNoArgConstructorExists(aClass, problemsHolder, PsiModifier.PUBLIC);
      checkListenerMethods(aClass, role.getEntityListener(), role, problemsHolder);
    }
    else {
      checkListenerMethods(aClass, role.getPersistentObject(), role, problemsHolder);
    }
  }

  private static void checkListenerMethods(final PsiClass aClass, CommonModelElement o, final PersistenceClassRole role, final ProblemsHolder problemsHolder) {
    // A null element fails the instanceof test too, so roles without a callback container are
    // skipped silently.
    if (!(o instanceof EntityListenerMethodContainer)) return;

    // Keyed by event type; each list keeps the callbacks found for that type in the order the
    // container reports them.
    final HashMap<EntityListenerMethodType, ArrayList<EntityListenerMethod>> methodsMap = new HashMap<EntityListenerMethodType, ArrayList<EntityListenerMethod>>();

    Processor<EntityListenerMethod> processor = new Processor<EntityListenerMethod>() {
      public boolean process(EntityListenerMethod entityListenerMethod) {
        ArrayList<EntityListenerMethod> methods = methodsMap.get(entityListenerMethod.getType());

        if (methods == null) {
          methods = new ArrayList<EntityListenerMethod>();
          methodsMap.put(entityListenerMethod.getType(), methods);
        }

        // This uses equals, so a callback reported twice during the traversal is stored only once.
        if (!methods.contains(entityListenerMethod)) {
          methods.add(entityListenerMethod);
        }

        // Returning true keeps the traversal going, so every callback on the class is collected.
        return true;
      }
    };

    ((EntityListenerMethodContainer)o).processEntityListenerMethods(aClass, processor);

    // Shared across all event types, so a method bound to two types (for example PrePersist and
    // PostLoad) has its signature checked and reported only once.
    THashSet<PsiMethod> processedMethods = new THashSet<PsiMethod>();

    for (Map.Entry<EntityListenerMethodType,ArrayList<EntityListenerMethod>> entry : methodsMap.entrySet()) {
      ArrayList<EntityListenerMethod> methods = entry.getValue();

      // Two entries of one type may resolve to the same PsiMethod; only distinct methods count as
      // a conflict.
      if (methods.size() > 1) {
        HashSet<PsiMethod> methodSet = new HashSet<PsiMethod>();

        for (EntityListenerMethod method : methods) {
          methodSet.add(method.getMethod());
        }

        // Example: PrePersist on methods a and b gives a set of size 2, so both a and b are
        // flagged, each with a quick fix that removes its own defining element.
        if (methodSet.size() > 1) {
          for (EntityListenerMethod method : methods) {
            problemsHolder.registerProblem(method.getMethod().getNameIdentifier(),
                                           JpaHighlightingMessages.message("more.than.one.method.defined.for.entity.listener.method.type",
                                                                           entry.getKey().getTypeName(),
                                                                           method.getMethod().getContainingClass().getName()),
                                           new RemoveQuickFix(method.getDefiningElement()));
          }
        }
      }

      for (EntityListenerMethod method : methods) {
        PsiMethod psiMethod = method.getMethod();
        // add returns false for a method already checked under an earlier event type, which skips
        // it.
        if (!processedMethods.add(psiMethod)) continue;

        checkEntityListenerMethodSignature(psiMethod, role, problemsHolder);
      }
    }
  }

  /**
   * Every callback must return void. A listener-class callback must take one parameter typed as an
   * entity or mapped superclass that the role's facet and persistence unit can see. Other
   * callbacks go to the overload of checkMethodParameters that receives no expected type.
   */
  private static void checkEntityListenerMethodSignature(PsiMethod method, PersistenceClassRole role, ProblemsHolder problemsHolder) {
    JpaInspectionUtil.checkMethodReturnType(method, problemsHolder, PsiType.VOID);

    if (role.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER) {
      PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);

      PsiClassType objectType = PsiType.getJavaLangObject(method.getManager(), method.getResolveScope());

      PsiParameter[] parameters = method.getParameterList().getParameters();
      // With a wrong parameter count or a type not assignable to Object (a primitive such as int,
      // for example), the method is reported against an expected Object parameter and the role
      // lookup is skipped.
      if (parameters.length != 1 || !TypeConversionUtil.isAssignable(objectType, parameters[0].getType())) {
        JpaInspectionUtil.checkMethodParameters(method, problemsHolder, objectType);
        return;
      }

      boolean containsRole = false;

      // Erasure turns a generic parameter such as Foo<T> into Foo, so the roles of the raw class
      // are examined.
      for (PersistenceClassRole anotherRole : PersistenceCommonUtil.getPersistenceRoles(PsiTypesUtil.getPsiClass(TypeConversionUtil.erasure(parameters[0].getType())))) {
        // A role counts only if the browser for this facet and unit accepts it, so an entity from
        // another persistence unit does not satisfy the check.
        if (browser.acceptsRole(anotherRole)
            && (anotherRole.getType() == PersistenceClassRoleEnum.ENTITY || anotherRole.getType() == PersistenceClassRoleEnum.MAPPED_SUPERCLASS)) {
          containsRole = true;
          break;
        }
      }

      // A parameter that is an Object subtype but not a visible entity or mapped superclass gets
      // the same report as a wrong parameter list.
      if (!containsRole) {
        JpaInspectionUtil.checkMethodParameters(method, problemsHolder, objectType);
      }
    }
    else {
      JpaInspectionUtil.checkMethodParameters(method, problemsHolder);
    }
  }
}
