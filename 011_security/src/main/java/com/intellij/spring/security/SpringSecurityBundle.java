/*
 * Looks up the Spring Security support's messages by key through one shared bundle instance.
 */
package com.intellij.spring.security;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the Spring Security support (messages/SpringSecurityBundle.properties).
 */
public class SpringSecurityBundle extends AbstractBundle {
  public static final String BUNDLE = "messages.SpringSecurityBundle";

  private static final SpringSecurityBundle ourInstance = new SpringSecurityBundle();

  /**
   * params fill the placeholders of the message found under key.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private SpringSecurityBundle() {
    super(BUNDLE);
  }
}
