/*
 * Looks up localized database-tool messages by key in one shared bundle, filling in the given
 * parameters.
 */
package com.intellij.database;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the database tools (messages/DatabaseBundle.properties).
 */
public class DatabaseMessages extends AbstractBundle {
  public static final String BUNDLE = "messages.DatabaseBundle";

  /**
   * Created once when the class loads, so every message call reads through this single instance.
   */
  private static final DatabaseMessages ourInstance = new DatabaseMessages();

  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private DatabaseMessages() {
    super(BUNDLE);
  }
}
