/*
 * Wraps a class annotated to enable Elasticsearch repositories as a JAM element, leaving the
 * reading of the annotation to the common base class.
 */
package com.intellij.spring.data.elasticsearch.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableElasticsearchRepositories: turns on the Elasticsearch repositories of the base packages.
 */
public class EnableElasticsearchRepositories extends EnableRepositoriesBase {
  /**
   * Qualified name the base class uses to look up this annotation on the class.
   */
  public static final String ANNOTATION = "org.springframework.data.elasticsearch.repository.config.EnableElasticsearchRepositories";
  public static final JamClassMeta<EnableElasticsearchRepositories> META = new JamClassMeta<>(EnableElasticsearchRepositories.class);

  public EnableElasticsearchRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
