/*
 * Registers the managed bean class meta for classes that carry its root annotation; get(0) relies
 * on MANAGED_BEAN_META having exactly that one root annotation added.
 */
package com.intellij.javaee.model.annotations.managedbean;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;

public class ManagedBeanJamContibutor extends SemContributor {
  @Override
  public void registerSemProviders(SemRegistrar registrar) {
    ManagedBeanImpl.MANAGED_BEAN_META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation(ManagedBeanImpl.MANAGED_BEAN_META.getRootAnnotations().get(0).getAnnoName()));
  }
}
