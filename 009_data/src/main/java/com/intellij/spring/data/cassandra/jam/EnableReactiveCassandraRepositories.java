/*
 * Binds the reactive Cassandra repositories annotation to the repositories scan that
 * EnableRepositoriesBase implements.
 */
package com.intellij.spring.data.cassandra.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableReactiveCassandraRepositories: turns on the reactive Cassandra repositories of the base packages.
 */
public class EnableReactiveCassandraRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.cassandra.repository.config.EnableReactiveCassandraRepositories";
  /**
   * JAM metadata that builds an instance for each class carrying the reactive annotation.
   */
  public static final JamClassMeta<EnableReactiveCassandraRepositories> META = new JamClassMeta<>(EnableReactiveCassandraRepositories.class);

  public EnableReactiveCassandraRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
