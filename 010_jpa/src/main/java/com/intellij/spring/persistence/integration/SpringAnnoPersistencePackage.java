package com.intellij.spring.persistence.integration;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * A persistence unit of an entity manager factory declared in Java configuration (an @Bean
 * method): its packages are the constant arguments of setPackagesToScan(..) calls in the method.
 */
public abstract class SpringAnnoPersistencePackage extends SpringPersistencePackageBase {
  protected SpringAnnoPersistencePackage(@NotNull SpringBeanPointer beanPointer, @NotNull Module module) {
    super(beanPointer, module);
  }

  @NotNull
  public List<? extends GenericValue<PsiPackage>> getPackagesToScan() {
    List<String> names = new ArrayList<>();
    // Any element that is not a method, or no element at all, gives an empty list.
    PsiElement element = getBeanPointer().getPsiElement();
    if (element instanceof PsiMethod) {
      // Every descendant call counts, nested ones included, matched by method name alone; the
      // receiver is not checked.
      for (PsiMethodCallExpression call : PsiTreeUtil.findChildrenOfType(element, PsiMethodCallExpression.class)) {
        if (!"setPackagesToScan".equals(call.getMethodExpression().getReferenceName())) continue;
        for (PsiExpression argument : call.getArgumentList().getExpressions()) {
          // Only arguments that evaluate to a constant String give a name; any other argument is
          // skipped.
          Object value = JavaPsiFacade.getInstance(argument.getProject()).getConstantEvaluationHelper().computeConstantExpression(argument);
          if (value instanceof String) names.add((String)value);
        }
      }
    }
    return toPackages(names);
  }

  /**
   * Java configuration sets JPA properties in code, which is not read: none are known.
   */
  @NotNull
  public Properties getPersistenceUnitProperties() {
    return new Properties();
  }

  public String getPersistenceProviderName() {
    // Java configuration is not read for a provider, so none is known.
    return null;
  }
}
