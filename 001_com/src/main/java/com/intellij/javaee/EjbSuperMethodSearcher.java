/*
 * Reports, for a method of a top-level EJB bean class, the EJB declarations it implements as its
 * super methods. It returns true without reporting anything during dumb mode, or when the class is
 * not such a bean class. Otherwise it gathers the declarations through the method's implementation
 * roles and skips the method itself. It wraps each remaining declaration with an empty substitutor
 * and hands it to the consumer.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.SuperMethodsSearch;
import com.intellij.psi.util.MethodSignatureBackedByPsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbSuperMethodSearcher implements QueryExecutor<MethodSignatureBackedByPsiMethod, SuperMethodsSearch.SearchParameters> {
  public boolean execute(@NotNull SuperMethodsSearch.SearchParameters queryParameters,
                           @NotNull Processor<MethodSignatureBackedByPsiMethod> consumer) {

    PsiMethod derivedMethod=queryParameters.getMethod();
    // While the project is in dumb mode and indexes are being built, nothing is reported, and
    // returning true lets other searchers continue.
    if (DumbService.getInstance(derivedMethod.getProject()).isDumb()) return true;
    
    PsiClass containingClass = derivedMethod.getContainingClass();
    if (!EjbUtil.isTopLevelClass(containingClass, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, OldEjbRolesUtil.getEjbRoles(containingClass))) return true;

    EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(derivedMethod);

    for (int i = 0; i < roles.length; i++) {
      EjbMethodRole ejbMethodRole = roles[i];
      if (ejbMethodRole instanceof EjbImplMethodRole) {
        // A method may hold several implementation roles, so the same declaration can reach the
        // consumer more than once.
        PsiMethod[] msets = ((EjbImplMethodRole)ejbMethodRole).findAllDeclarations();

        for (int j=0; j < msets.length;j++) {
          PsiMethod seqMember=msets[j];
          if (!seqMember.equals(derivedMethod)) {
            if (!consumer.process(MethodSignatureBackedByPsiMethod.create(seqMember,PsiSubstitutor.EMPTY))) return false;
          }
        }
      }
    }

    return true;
  }
}
