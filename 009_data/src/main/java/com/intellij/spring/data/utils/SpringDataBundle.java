/*
 * Serves localized messages for the Spring Data support from one resource bundle through a single
 * shared instance.
 */
package com.intellij.spring.data.utils;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the Spring Data support (messages/SpringDataBundle.properties).
 */
public class SpringDataBundle extends AbstractBundle {
  public static final String BUNDLE = "messages.SpringDataBundle";

  private static final SpringDataBundle ourInstance = new SpringDataBundle();

  /**
   * Looks the key up and formats it with params; the PropertyKey annotation lets the IDE check
   * keys against the bundle named by BUNDLE.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private SpringDataBundle() {
    super(BUNDLE);
  }
}
