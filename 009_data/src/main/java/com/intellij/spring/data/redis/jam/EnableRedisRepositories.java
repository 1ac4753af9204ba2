/*
 * Models the Redis repository-enabling annotation on a configuration class by passing the class
 * and the annotation's fully qualified name to the shared repository-enabling base.
 */
package com.intellij.spring.data.redis.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.model.jam.EnableRepositoriesBase;

import org.jetbrains.annotations.NotNull;

/**
 * @EnableRedisRepositories: turns on the Redis repositories of the base packages.
 */
public class EnableRedisRepositories extends EnableRepositoriesBase {
  public static final String ANNOTATION = "org.springframework.data.redis.repository.configuration.EnableRedisRepositories";
  /**
   * Class metadata built from this type alone, with no separate key, unlike the REST elements.
   */
  public static final JamClassMeta<EnableRedisRepositories> META = new JamClassMeta<>(EnableRedisRepositories.class);

  public EnableRedisRepositories(@NotNull PsiClass psiClass) {
    super(psiClass, ANNOTATION);
  }
}
