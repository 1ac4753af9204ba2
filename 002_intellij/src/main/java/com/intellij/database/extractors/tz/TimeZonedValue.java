package com.intellij.database.extractors.tz;

import com.intellij.database.util.JdbcInjectable;

import org.jetbrains.annotations.NotNull;

/**
 * A date-time value with its UTC offset, as the grid keeps it. The offset travels to the driver
 * with the value (see {@link #injection}), so it is not lost to the JVM's default zone.
 * Subclasses compare the value together with its offset.
 */
public abstract class TimeZonedValue<T> implements JdbcInjectable {
  private final T myValue;

  protected TimeZonedValue(@NotNull T value) {
    myValue = value;
  }

  @NotNull
  public T getValue() {
    return myValue;
  }

  @Override
  public int hashCode() {
    // Hashes the value alone; equal objects share their value, so this stays consistent with an
    // equals that also checks the offset.
    return myValue.hashCode();
  }

  @Override
  public String toString() {
    return myValue.toString();
  }
}
