package com.intellij.database.remote.jdbc.impl;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * A date-time with offset as the database wrote it (e.g. PostgreSQL's "2020-01-31 10:15:30+02");
 * the grid parses it into its own value.
 */
public class ZonedValue implements Serializable {
  /**
   * Only the text is kept, so it serializes as-is; nothing here parses or validates it.
   */
  private final String myText;

  public ZonedValue(@NotNull String text) {
    myText = text;
  }

  @NotNull
  public String getStringRepresentation() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
