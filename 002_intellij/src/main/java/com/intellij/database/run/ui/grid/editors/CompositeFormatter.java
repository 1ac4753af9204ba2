package com.intellij.database.run.ui.grid.editors;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Formats with the first formatter and parses with the first one that reads the whole text (for
 * {@link #parse(String)}) or reads anything at all (for the positional parse).
 */
public class CompositeFormatter implements Formatter {
  private final List<Formatter> myFormatters;

  public CompositeFormatter(@NotNull Formatter first, @NotNull Formatter... others) {
    // The first formatter is required, so the list is never empty. This means format always has a
    // formatter and parse throws a non-null exception.
    Formatter[] all = new Formatter[others.length + 1];
    all[0] = first;
    System.arraycopy(others, 0, all, 1, others.length);
    // Fixed size: callers of getFormatters can replace entries but not add or remove them.
    myFormatters = Arrays.asList(all);
  }

  @NotNull
  public List<Formatter> getFormatters() {
    return myFormatters;
  }

  @Nullable
  @Override
  public Object parse(@NotNull String value) throws ParseException {
    ParseException first = null;
    for (Formatter formatter : myFormatters) {
      try {
        // The first formatter that succeeds wins, so order decides between formats that both read
        // the text.
        return formatter.parse(value);
      }
      catch (ParseException e) {
        if (first == null) first = e;
      }
    }
    // The first formatter's error is reported, not the last one's.
    throw first;
  }

  /**
   * On failure the error index is the furthest any formatter got.
   */
  @Nullable
  @Override
  public Object parse(@NotNull String value, @NotNull ParsePosition position) {
    int start = position.getIndex();
    int error = -1;
    for (Formatter formatter : myFormatters) {
      // A fresh position per attempt keeps one formatter's failure from moving the next one's
      // start.
      ParsePosition attempt = new ParsePosition(start);
      Object result = formatter.parse(value, attempt);
      // Success needs both a result and no error index.
      if (result != null && attempt.getErrorIndex() < 0) {
        position.setIndex(attempt.getIndex());
        return result;
      }
      error = Math.max(error, attempt.getErrorIndex());
    }
    // The error index is at least start, and position's index is left unchanged. For example,
    // start 5 with failures at 7 and 9 reports 9; if no formatter set an error index, 5 is
    // reported.
    position.setErrorIndex(Math.max(error, start));
    return null;
  }

  @NotNull
  @Override
  public String format(@NotNull Object value) {
    // Parsing may accept more formats than formatting produces.
    return myFormatters.get(0).format(value);
  }
}
