package com.intellij.database.run.ui.grid.editors;

import java.text.ParseException;
import java.text.ParsePosition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns cell values into text and text back into values, in the manner of {@link java.text.Format}.
 */
public interface Formatter {
  /**
   * Parses the whole text.
   */
  @Nullable
  Object parse(@NotNull String value) throws ParseException;

  /**
   * Parses from the position on; on failure returns null and sets the position's error index.
   */
  @Nullable
  Object parse(@NotNull String value, @NotNull ParsePosition position);

  /**
   * Gives the text for a value, never null. The value passed in is never null either, since nulls
   * are not handed to a formatter.
   */
  @NotNull
  String format(@NotNull Object value);
}
