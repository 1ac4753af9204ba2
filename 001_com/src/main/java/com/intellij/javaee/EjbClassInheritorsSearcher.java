/*
 * Adds EJB bean classes to class-inheritor searches. When the searched class has an EJB
 * declaration role, the classes that role finds as its implementations are reported as inheritors.
 * Both the direct and the transitive search call the same routine, so they report the same
 * classes. Role lookups and implementation searches run inside read actions.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.openapi.application.ReadAction;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.search.searches.DirectClassInheritorsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EjbClassInheritorsSearcher {
  private EjbClassInheritorsSearcher() {
  }

  public static class DirectInheritorsSearcher implements QueryExecutor<PsiClass, DirectClassInheritorsSearch.SearchParameters>{
    @Override
    public boolean execute(@NotNull final DirectClassInheritorsSearch.SearchParameters p, @NotNull final Processor<PsiClass> consumer) {
      return processImplementations(p.getClassToProcess(), consumer);

    }
  }

  public static class ClassInheritorsSearcher implements QueryExecutor<PsiClass, ClassInheritorsSearch.SearchParameters>{
    @Override
    public boolean execute(@NotNull final ClassInheritorsSearch.SearchParameters p, @NotNull final Processor<PsiClass> consumer) {
      return processImplementations(p.getClassToProcess(), consumer);
    }
  }

  private static boolean processImplementations(final PsiClass aClass, final Processor<PsiClass> consumer) {
    final EjbClassRole[] classRoles = ReadAction.compute(() -> OldEjbRolesUtil.getEjbRoles(aClass));
    // A class with no EJB roles contributes nothing and lets the search continue.
    if (classRoles.length == 0) return true;
    // The found set holds results across all roles, so a bean class returned by several
    // declaration roles is passed to the consumer once.
    final Set<PsiClass> found = ContainerUtil.newHashSet();
    for (EjbClassRole classRole : classRoles) {
      if (classRole != null && classRole.isDeclarationRole()) {
        final boolean b = ReadAction.compute(() -> {
          final PsiClass[] results = classRole.findImplementations();
          for (PsiClass result : results) {
            // Classes that already inherit aClass, directly or indirectly, are skipped, so only
            // implementations outside the Java hierarchy are added.
            if (!result.isInheritor(aClass, true) && found.add(result)) {
              if (!consumer.process(result)) return false;
            }
          }
          return true;
        });
        // A false from the consumer inside the read action ends the search at once.
        if (!b) return false;
      }
    }

    return true;
  }
}
