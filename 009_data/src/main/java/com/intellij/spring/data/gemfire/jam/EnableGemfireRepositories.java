/*
 * Represents a class carrying the GemFire repositories annotation as a JAM element. It adds
 * nothing to the base class beyond the annotation name.
 */
package com.intellij.spring.data.gemfire.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableGemfireRepositories: turns on the GemFire repositories of the base packages.
 */
public class EnableGemfireRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.gemfire.repository.config.EnableGemfireRepositories";
  public static final JamClassMeta<EnableGemfireRepositories> META = new JamClassMeta<>(EnableGemfireRepositories.class);

  /**
   * Passes the annotated class and the annotation name up to the base class.
   */
  public EnableGemfireRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
