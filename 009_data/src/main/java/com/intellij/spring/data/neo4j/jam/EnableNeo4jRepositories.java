/*
 * Models the Neo4j repository-enabling annotation on a configuration class by passing the class
 * and the annotation's fully qualified name to the shared repository-enabling base.
 */
package com.intellij.spring.data.neo4j.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableNeo4jRepositories: turns on the Neo4j repositories of the base packages.
 */
public class EnableNeo4jRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.neo4j.config.EnableNeo4jRepositories";
  /**
   * Class metadata built from this type alone, with no separate key, unlike the REST elements.
   */
  public static final JamClassMeta<EnableNeo4jRepositories> META = new JamClassMeta<>(EnableNeo4jRepositories.class);

  public EnableNeo4jRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
