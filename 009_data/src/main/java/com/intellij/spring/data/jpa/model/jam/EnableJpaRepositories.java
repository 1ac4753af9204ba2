/*
 * Makes a class annotated to enable JPA repositories a JAM element, with the shared base class
 * doing the work from the annotation's qualified name.
 */
package com.intellij.spring.data.jpa.model.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableJpaRepositories: turns on the JPA repositories of the base packages.
 */
public class EnableJpaRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.jpa.repository.config.EnableJpaRepositories";
  /**
   * Class-level JAM metadata for this element type.
   */
  public static final JamClassMeta<EnableJpaRepositories> META = new JamClassMeta<>(EnableJpaRepositories.class);

  public EnableJpaRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
