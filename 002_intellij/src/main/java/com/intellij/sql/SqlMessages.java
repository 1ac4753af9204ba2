/*
 * Resolves SQL support messages by key from the messages.SqlBundle resource bundle through one
 * shared instance, and fills in the given parameters.
 */
package com.intellij.sql;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the SQL support (messages/SqlBundle.properties).
 */
public class SqlMessages extends AbstractBundle {
  public static final String BUNDLE = "messages.SqlBundle";

  private static final SqlMessages ourInstance = new SqlMessages();

  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    return ourInstance.getMessage(key, params);
  }

  private SqlMessages() {
    super(BUNDLE);
  }
}
