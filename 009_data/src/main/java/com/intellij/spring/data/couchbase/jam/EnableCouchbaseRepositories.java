/*
 * Ties the Couchbase repositories annotation to a JAM element on the annotated class. All
 * behaviour comes from the shared base class, which is given the annotation's qualified name.
 */
package com.intellij.spring.data.couchbase.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableCouchbaseRepositories: turns on the Couchbase repositories of the base packages.
 */
public class EnableCouchbaseRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.couchbase.repository.config.EnableCouchbaseRepositories";
  /**
   * JAM metadata for attaching this element to classes.
   */
  public static final JamClassMeta<EnableCouchbaseRepositories> META = new JamClassMeta<>(EnableCouchbaseRepositories.class);

  public EnableCouchbaseRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
