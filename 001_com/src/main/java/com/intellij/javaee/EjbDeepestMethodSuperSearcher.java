/*
 * Reports a method's EJB declarations as its deepest super methods. It skips the method itself and
 * any declaration whose class the method's class already inherits from.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbDeepestMethodSuperSearcher implements QueryExecutor<PsiMethod, PsiMethod> {
  public boolean execute(@NotNull PsiMethod method, @NotNull Processor<PsiMethod> consumer) {
    PsiMethod[] declarations = EjbUtil.findEjbDeclarations (method);
    for (int i = 0; i < declarations.length; i++) {
      PsiMethod declaration = declarations[i];
      if (declaration == method) {
        continue;
      }
      // The true flag makes the inheritance check cover the whole ancestor chain.
      if (method.getContainingClass().isInheritor(declaration.getContainingClass(), true)) {
          continue;
      }
      if (!consumer.process(declaration)) {
        return false;
      }
    }
    return true;
  }
}
