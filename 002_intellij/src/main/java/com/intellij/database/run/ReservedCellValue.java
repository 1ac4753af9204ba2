package com.intellij.database.run;

import org.jetbrains.annotations.NotNull;

/**
 * The values a grid cell can be set to besides data: SQL NULL, the column default, and the marks
 * of values the database makes itself (generated, computed). Shown by their display text.
 */
public enum ReservedCellValue {
  /**
   * The grid shows this value for a null cell, and compareValues sorts it like null.
   */
  NULL("<null>"),
  DEFAULT("<default>"),
  GENERATED("<generated>"),
  COMPUTED("<computed>");

  private final String myDisplayName;

  ReservedCellValue(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  @NotNull
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public String toString() {
    // Returns the display text, so anything rendering the value by toString shows "<null>",
    // "<default>" and so on.
    return myDisplayName;
  }
}
