/*
 * Registers the JAM metas for @WithUserDetails with the semantic layer. Classes map to the class
 * element, and methods other than constructors map to the method element.
 */
package com.intellij.spring.security.model.jam;

import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.PsiMethodPattern;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.spring.security.model.jam.testing.SpringSecurityJamWithUserDetailsForClass;
import com.intellij.spring.security.model.jam.testing.SpringSecurityJamWithUserDetailsForMethod;

public class SpringSecuritySemContributor extends SemContributor {

  /**
   * constructor(false) excludes constructors, so an annotated constructor produces no method
   * element.
   */
  private final PsiMethodPattern psiMethod = PsiJavaPatterns.psiMethod().constructor(false);

  @Override
  public void registerSemProviders(SemRegistrar registrar) {
    SpringSecurityJamWithUserDetailsForClass.META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("org.springframework.security.test.context.support.WithUserDetails"));
    SpringSecurityJamWithUserDetailsForMethod.META.register(registrar, psiMethod.withAnnotation("org.springframework.security.test.context.support.WithUserDetails"));
  }
}
