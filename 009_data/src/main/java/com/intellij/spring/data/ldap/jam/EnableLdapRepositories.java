/*
 * Represents a class with the LDAP repositories annotation as a JAM element. Its qualified name
 * sits in the Spring LDAP package, not in Spring Data's.
 */
package com.intellij.spring.data.ldap.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableLdapRepositories: turns on the LDAP repositories of the base packages.
 */
public class EnableLdapRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.ldap.repository.config.EnableLdapRepositories";
  /**
   * JAM metadata describing this element on classes.
   */
  public static final JamClassMeta<EnableLdapRepositories> META = new JamClassMeta<>(EnableLdapRepositories.class);

  public EnableLdapRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
