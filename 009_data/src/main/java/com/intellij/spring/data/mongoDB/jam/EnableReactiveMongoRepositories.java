/*
 * Represents a class that enables reactive MongoDB repositories as a JAM element. It sits beside
 * the blocking MongoDB one and differs only in the annotation name passed to the base class.
 */
package com.intellij.spring.data.mongoDB.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableReactiveMongoRepositories: turns on the reactive MongoDB repositories of the base packages.
 */
public class EnableReactiveMongoRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.mongodb.repository.config.EnableReactiveMongoRepositories";
  /**
   * Class-level JAM metadata for this element.
   */
  public static final JamClassMeta<EnableReactiveMongoRepositories> META = new JamClassMeta<>(EnableReactiveMongoRepositories.class);

  public EnableReactiveMongoRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
