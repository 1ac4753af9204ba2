package com.intellij.database.csv.ui;

import org.jetbrains.annotations.NotNull;

/**
 * How a formats form presents the "first row is header" option: for a new table the header names
 * the columns, for an existing table it only names the source columns to map.
 */
public final class CsvFormatUISettings {
  public static final CsvFormatUISettings DEFAULT = new CsvFormatUISettings("First row is header");
  /**
   * Only the label differs from DEFAULT; the option behind it is the same.
   */
  public static final CsvFormatUISettings IMPORT_IN_TABLE = new CsvFormatUISettings("First row is header (names used for mapping)");

  private final String myHeaderText;

  /**
   * Private, so these two constants are the only instances and may be compared by identity.
   */
  private CsvFormatUISettings(@NotNull String headerText) {
    myHeaderText = headerText;
  }

  @NotNull
  public String getHeaderText() {
    return myHeaderText;
  }
}
