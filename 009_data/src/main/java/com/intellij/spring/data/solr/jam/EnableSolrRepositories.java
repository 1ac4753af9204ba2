/*
 * Models the Solr repository-enabling annotation on a configuration class by passing the class and
 * the annotation's fully qualified name to the shared repository-enabling base.
 */
package com.intellij.spring.data.solr.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableSolrRepositories: turns on the Solr repositories of the base packages.
 */
public class EnableSolrRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.solr.repository.config.EnableSolrRepositories";
  /**
   * Class metadata built from this type alone, with no separate key, unlike the REST elements.
   */
  public static final JamClassMeta<EnableSolrRepositories> META = new JamClassMeta<>(EnableSolrRepositories.class);

  public EnableSolrRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
