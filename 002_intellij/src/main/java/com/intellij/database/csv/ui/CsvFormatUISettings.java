package com.intellij.database.csv.ui;

import org.jetbrains.annotations.NotNull;

/**
 * What a formats form offers besides the list of formats: whether the "first row is header" option
 * is shown. When importing into an existing table the columns are already named, so the header is
 * not offered as a source of column names.
 */
public final class CsvFormatUISettings {
  public static final CsvFormatUISettings DEFAULT = new CsvFormatUISettings("First row is header", true);
  public static final CsvFormatUISettings IMPORT_IN_TABLE = new CsvFormatUISettings("First row is header", true);
  public static final CsvFormatUISettings NO_HEADER_OPTION = new CsvFormatUISettings("", false);

  private final String myHeaderText;
  private final boolean myHeaderOptionVisible;

  private CsvFormatUISettings(@NotNull String headerText, boolean headerOptionVisible) {
    myHeaderText = headerText;
    myHeaderOptionVisible = headerOptionVisible;
  }

  @NotNull
  public String getHeaderText() {
    return myHeaderText;
  }

  public boolean isHeaderOptionVisible() {
    return myHeaderOptionVisible;
  }
}
