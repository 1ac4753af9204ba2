/*
 * Binds the Cassandra repositories annotation to the repositories scan that EnableRepositoriesBase
 * implements.
 */
package com.intellij.spring.data.cassandra.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableCassandraRepositories: turns on the Cassandra repositories of the base packages.
 */
public class EnableCassandraRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.cassandra.repository.config.EnableCassandraRepositories";
  /**
   * JAM metadata that builds an instance for each class carrying ANNOTATION.
   */
  public static final JamClassMeta<EnableCassandraRepositories> META = new JamClassMeta<>(EnableCassandraRepositories.class);

  public EnableCassandraRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
