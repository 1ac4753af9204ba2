/*
 * Turns the merged-model lookups of NewEjbRoleHolder into the arrays and single values that
 * callers expect: a class's roles, its method roles, the first of either, and the beans behind
 * them. It also walks the environment groups of every bean and interceptor in each facet's merged
 * root, collecting the references whose injection targets are a given field or method.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of classes and methods in the merged EJB model of the project (see NewEjbRoleHolder).
 */
public class OldEjbRolesUtil {
  private OldEjbRolesUtil() {
  }

  @NotNull
  public static EjbClassRole[] getEjbRoles(@Nullable PsiClass psiClass) {
    if (psiClass == null) return EjbClassRole.EMPTY_ARRAY;
    // Each call builds a new holder and rescans all facets.
    return NewEjbRoleHolder.getInstance(psiClass.getProject()).getMergedRoles(psiClass).toArray(EjbClassRole.EMPTY_ARRAY);
  }

  /** The first role of the class, or null. */
  @Nullable
  public static EjbClassRole getEjbRole(@Nullable PsiClass psiClass) {
    final EjbClassRole[] roles = getEjbRoles(psiClass);
    // "First" follows scan order: modules, then facets, then sessions, entities, message-driven
    // beans, then interceptors.
    return roles.length == 0 ? null : roles[0];
  }

  @NotNull
  public static EjbMethodRole[] getEjbRoles(@Nullable PsiMethod method) {
    // A method outside a class cannot take part in its class's roles.
    if (method == null || method.getContainingClass() == null) return EjbMethodRole.EMPTY_ARRAY;
    // The method's roles come from the roles of the class that declares it.
    final List<EjbClassRole> classRoles = NewEjbRoleHolder.getInstance(method.getProject()).getMergedRoles(method.getContainingClass());
    return NewEjbRoleHolder.getMethodRoles(method, classRoles).toArray(EjbMethodRole.EMPTY_ARRAY);
  }

  @Nullable
  public static EjbMethodRole getEjbRole(@Nullable PsiMethod method) {
    final EjbMethodRole[] roles = getEjbRoles(method);
    return roles.length == 0 ? null : roles[0];
  }

  /** The environment entries (EJB references, resources, service references) injected into the member. */
  @NotNull
  public static JavaeeReference[] getInjectedReferences(@NotNull PsiMember member) {
    final List<JavaeeReference> result = new ArrayList<JavaeeReference>();
    for (Module module : ModuleManager.getInstance(member.getProject()).getModules()) {
      for (EjbFacet facet : EjbFacet.getInstances(module)) {
        final List<EnvironmentGroup> groups = new ArrayList<EnvironmentGroup>();
        // Beans and interceptors are both environment groups, so their EJB references, resources
        // and service references are searched the same way.
        groups.addAll(EjbUtil.getAllEjbs(facet.getMergedRoot().getEnterpriseBeans()));
        for (Interceptor interceptor : facet.getMergedRoot().getInterceptors().getInterceptors()) groups.add(interceptor);
        for (EnvironmentGroup group : groups) {
          final List<JavaeeReference> references = new ArrayList<JavaeeReference>();
          references.addAll(group.getEjbReferences());
          references.addAll(group.getResources());
          references.addAll(group.getServiceRefs());
          for (JavaeeReference reference : references) {
            for (GenericValue<PsiMember> target : reference.getTargetMembers()) {
              final PsiMember targetMember = target.getValue();
              // A target matches in any of three ways: the same object, an element the PSI manager
              // calls equivalent, or a member with the same name and PSI type in a class with the
              // same qualified name.
              if (targetMember != null && (targetMember == member || targetMember.getManager().areElementsEquivalent(targetMember, member) ||
                                           sameMember(targetMember, member))) {
                // One reference can name the member more than once, but it is listed only once.
                if (!result.contains(reference)) result.add(reference);
              }
            }
          }
        }
      }
    }
    return result.toArray(new JavaeeReference[result.size()]);
  }

  private static boolean sameMember(PsiMember a, PsiMember b) {
    final PsiClass ca = a.getContainingClass();
    final PsiClass cb = b.getContainingClass();
    // Requires both members to sit in classes with qualified names. A field and a method with the
    // same name differ in PSI class, so they do not match.
    return ca != null && cb != null && a.getName() != null && a.getName().equals(b.getName()) && a.getClass() == b.getClass() &&
           ca.getQualifiedName() != null && ca.getQualifiedName().equals(cb.getQualifiedName());
  }

  /** The beans of which the class is the bean class. */
  @NotNull
  public static List<EnterpriseBean> getEnterpriseBeans(@Nullable PsiClass psiClass) {
    final List<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    // Collects the bean of every role that has one, including home, component and business
    // interface roles, not just the bean class. Interceptor roles carry no bean and are skipped.
    for (EjbClassRole role : getEjbRoles(psiClass)) {
      if (role.getEnterpriseBean() != null && !result.contains(role.getEnterpriseBean())) result.add(role.getEnterpriseBean());
    }
    return result;
  }
}
