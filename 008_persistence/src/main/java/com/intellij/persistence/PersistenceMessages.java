/*
 * Resolves persistence messages: the static message method formats the text stored under a key of
 * the BUNDLE resource bundle with the given parameters, using one shared instance.
 */
package com.intellij.persistence;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the persistence support (messages/PersistenceMessages.properties).
 */
public class PersistenceMessages extends AbstractBundle {
  public static final String BUNDLE = "messages.PersistenceMessages";

  /**
   * Created once when the class loads, and the private constructor blocks other instances.
   */
  private static final PersistenceMessages ourInstance = new PersistenceMessages();

  /**
   * The PropertyKey annotation lets the IDE check that the key exists in BUNDLE.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private PersistenceMessages() {
    super(BUNDLE);
  }
}
