/*
 * Adds EJB bean-class implementations to overriding-method searches. Inside a read action, each
 * EJB declaration role of the searched method yields its implementations in the bean class. Each
 * one is passed to the consumer unless the class-and-signature test below filters it out. A false
 * from the consumer ends the whole search with false.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.application.ReadAction;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.OverridingMethodsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbOverridingMethodSearcher implements QueryExecutor<PsiMethod, OverridingMethodsSearch.SearchParameters> {
  public boolean execute(@NotNull final OverridingMethodsSearch.SearchParameters p, @NotNull final Processor<PsiMethod> consumer) {
    final PsiMethod method = p.getMethod();

    // PSI and the EJB role lookups are read under the read lock, and the lambda's boolean becomes
    // the result of execute.
    return ReadAction.compute(() -> {
      final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
      for (int i = 0; i < roles.length; i++) {
        EjbMethodRole ejbMethodRole = roles[i];
        // Only the concrete declaration-role implementation is handled; every other role kind is
        // skipped.
        if (ejbMethodRole instanceof EjbDeclMethodRoleImpl) {
          final EjbDeclMethodRole role = (EjbDeclMethodRole)ejbMethodRole;
          PsiMethod[] msets = role.findImplementationsInEjbClass();

          for (int j = 0; j < msets.length; j++) {
            PsiMethod mset = msets[j];
            // Implementations in a class inheriting the searched method's class whose signature, compared
            // with an empty substitutor, equals the searched method's are not reported: the Java search finds them.
            if (!mset.getContainingClass().isInheritor(method.getContainingClass(), true) ||
                !mset.getSignature(PsiSubstitutor.EMPTY).equals(method.getSignature(PsiSubstitutor.EMPTY))) {
              if (!consumer.process(mset)) return false;
            }
          }
        }
      }

      return true;
    });
  }
}
