/*
 * Gives the map-based key-value repositories annotation a JAM element on its class. The common
 * base class handles it, given the qualified name below.
 */
package com.intellij.spring.data.keyValue.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableMapRepositories: turns on the key-value (map) repositories of the base packages.
 */
public class EnableMapRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.map.repository.config.EnableMapRepositories";
  public static final JamClassMeta<EnableMapRepositories> META = new JamClassMeta<>(EnableMapRepositories.class);

  /**
   * Hands the annotated class and the annotation name to the base class.
   */
  public EnableMapRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
