/*
 * Extends the all-overriding-methods search with EJB links. For each method of the searched class
 * that has an EJB declaration role, its implementations in the bean class are reported as
 * (declared method, implementation) pairs. A false from the consumer stops the whole search and is
 * returned.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.util.Couple;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.AllOverridingMethodsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbAllOverridingMethodSearcher implements QueryExecutor<Couple<PsiMethod>, AllOverridingMethodsSearch.SearchParameters> {
  @Override
  public boolean execute(@NotNull final AllOverridingMethodsSearch.SearchParameters p, @NotNull final Processor<Couple<PsiMethod>> consumer) {
    final PsiMethod[] methods = p.getPsiClass().getMethods();
    for (final PsiMethod method : methods) {
      final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
      for (EjbMethodRole ejbRole : roles) {
        // Only EjbDeclMethodRoleImpl roles are used, through the EjbDeclMethodRole interface, to
        // look up implementations.
        if (ejbRole instanceof EjbDeclMethodRoleImpl) {
          final PsiMethod[] implementations = ((EjbDeclMethodRole)ejbRole).findImplementationsInEjbClass();
          for (PsiMethod implementation : implementations) {
            //pointless if implementation has callee as base class
            if (implementation.getContainingClass().isInheritor(method.getContainingClass(), true) &&
                implementation.getSignature(PsiSubstitutor.EMPTY).equals(method.getSignature(PsiSubstitutor.EMPTY))){
              // The pair is skipped only when both conditions hold: the implementation's class
              // inherits the declaring class, directly or indirectly, and the two signatures are
              // equal.
              continue;
            }
            if (!consumer.process(Couple.of(method, implementation))){
              return false;
            }
          }
        }
      }
    }
    return true;
  }
}
