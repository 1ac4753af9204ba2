/*
 * Wraps one DecimalFormat built from the given pattern with US symbols and grouping turned off, so
 * text always uses '.' and no separators. The setters tune that shared instance, and parse and
 * format lock on it because a DecimalFormat keeps mutable state and is not synchronized.
 */
package com.intellij.database.run.ui.grid.editors;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Numbers as plain digits: no grouping, '.' as the decimal point, whatever the locale.
 */
public class NumberFormatter implements Formatter {
  private final DecimalFormat myFormat;

  public NumberFormatter(@NotNull String pattern) {
    myFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    myFormat.setGroupingUsed(false);
  }

  public void setParseIntegerOnly(boolean value) {
    myFormat.setParseIntegerOnly(value);
  }

  /**
   * Parse into BigDecimal instead of Long/Double, keeping every digit.
   */
  public void setParseBigDecimal(boolean value) {
    myFormat.setParseBigDecimal(value);
  }

  public void setMaximumFractionDigits(int digits) {
    myFormat.setMaximumFractionDigits(digits);
  }

  public void setMinimumFractionDigits(int digits) {
    myFormat.setMinimumFractionDigits(digits);
  }

  /**
   * The whole text must be a number: trailing characters are an error.
   */
  @Nullable
  @Override
  public Object parse(@NotNull String value) throws ParseException {
    ParsePosition position = new ParsePosition(0);
    Object result = parse(value, position);
    // A partial read counts as a failure. For "12abc" the format returns 12 with index 2, which is
    // not the length 5, so this throws with offset 2. For "abc" it returns null, and the offset is
    // its error index 0.
    if (result == null || position.getIndex() != value.length()) {
      throw new ParseException("Not a number: " + value, position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex());
    }
    return result;
  }

  @Nullable
  @Override
  public Object parse(@NotNull String value, @NotNull ParsePosition position) {
    // The same lock is taken in format, so a parse never runs while a format is using this
    // instance.
    synchronized (myFormat) {
      return myFormat.parse(value, position);
    }
  }

  @NotNull
  @Override
  public String format(@NotNull Object value) {
    synchronized (myFormat) {
      return myFormat.format(value);
    }
  }
}
