package com.intellij.database.extractors;

import org.jetbrains.annotations.Nullable;

/**
 * A row as extractor scripts see it: its number, where it stands, and its values by column.
 */
public interface DataRow {
  int rowNumber();

  /**
   * first and last let a script place separators and closing text without counting rows.
   */
  boolean first();

  boolean last();

  /** The value in the column, null for NULL. */
  @Nullable
  Object value(DataColumn column);
}
