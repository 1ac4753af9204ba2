package com.intellij.database.dbimport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Guesses a column type from text values. Mergers with a lower priority are tried first; merging
 * two mergers keeps the wider one, so one value that fits no narrower type widens the whole
 * column.
 */
public abstract class TypeMerger {
  private final String myName;
  private final int myPriority;

  protected TypeMerger(@NotNull String name, int priority) {
    myName = name;
    myPriority = priority;
  }

  /**
   * The SQL type name used for the column.
   */
  @NotNull
  public String getName() {
    return myName;
  }

  public int getPriority() {
    return myPriority;
  }

  public abstract boolean isSuitable(@Nullable String value);

  @NotNull
  public TypeMerger merge(@NotNull TypeMerger other) {
    // Ties keep the receiver. Integer (0) merged with Double (1) gives Double; anything merged
    // with String gives String.
    return other.getPriority() > getPriority() ? other : this;
  }

  public static class IntegerMerger extends TypeMerger {
    public IntegerMerger(@NotNull String name) {
      super(name, 0);
    }

    @Override
    public boolean isSuitable(@Nullable String value) {
      // Null never counts as an integer.
      if (value == null) return false;
      try {
        // Surrounding spaces are ignored, so " 12 " fits. Only the int range fits, so "3000000000"
        // fails and needs a wider merger.
        Integer.parseInt(value.trim());
        return true;
      }
      catch (NumberFormatException e) {
        return false;
      }
    }
  }

  public static class DoubleMerger extends TypeMerger {
    public DoubleMerger(@NotNull String name) {
      super(name, 1);
    }

    @Override
    public boolean isSuitable(@Nullable String value) {
      if (value == null) return false;
      String text = value.trim();
      // Double.parseDouble also takes "NaN", "Infinity" and hex forms, which are not plain numbers.
      if (text.isEmpty() || !Character.isDigit(text.charAt(text.length() - 1))) return false;
      try {
        Double.parseDouble(text);
        return true;
      }
      catch (NumberFormatException e) {
        return false;
      }
    }
  }

  public static class StringMerger extends TypeMerger {
    public StringMerger(@NotNull String name) {
      // The highest possible priority, so once a column needs a string no merge narrows it again.
      super(name, Integer.MAX_VALUE);
    }

    @Override
    public boolean isSuitable(@Nullable String value) {
      // Accepts every value, null included, so it is the fallback when nothing narrower fits.
      return true;
    }
  }
}
