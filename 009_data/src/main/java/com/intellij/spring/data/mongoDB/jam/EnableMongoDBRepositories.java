/*
 * Models a class with the MongoDB repositories annotation as a JAM element. Everything else is
 * inherited from the common base class.
 */
package com.intellij.spring.data.mongoDB.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableMongoRepositories: turns on the MongoDB repositories of the base packages.
 */
public class EnableMongoDBRepositories extends EnableRepositoriesBase {
  /**
   * The annotation's simple name is EnableMongoRepositories, which differs from this class's name.
   */
  public static final String ANNOTATION = "org.springframework.data.mongodb.repository.config.EnableMongoRepositories";
  public static final JamClassMeta<EnableMongoDBRepositories> META = new JamClassMeta<>(EnableMongoDBRepositories.class);

  public EnableMongoDBRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
