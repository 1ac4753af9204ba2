/*
 * Holds one compilation error as a value: a line, a position and a message, built through of() and
 * compared on all three fields, so two reports of the same error are equal and hash alike.
 */
package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * A compilation error of an object's source text, as the server reported it (1-based line and position).
 */
public final class SourceError {
  public final int line;
  public final int position;
  @NotNull public final String message;

  private SourceError(int line, int position, @NotNull String message) {
    this.line = line;
    this.position = position;
    this.message = message;
  }

  @NotNull
  public static SourceError of(int line, int position, @NotNull String message) {
    return new SourceError(line, position, message);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SourceError)) return false;
    SourceError that = (SourceError)o;
    return line == that.line && position == that.position && message.equals(that.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(line, position, message);
  }

  @Override
  public String toString() {
    return line + ":" + position + ": " + message;
  }
}
