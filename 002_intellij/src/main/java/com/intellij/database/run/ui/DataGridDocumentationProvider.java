package com.intellij.database.run.ui;

import org.jetbrains.annotations.NotNull;

/**
 * Documentation of grid data. Table documentation offers a link that counts the table's rows.
 */
public final class DataGridDocumentationProvider {
  /** The href of the row-count link. */
  public static final String COUNT_ROWS_LINK = "db_count_rows";

  private DataGridDocumentationProvider() {
  }

  /**
   * The text after an estimated row count: a link to count the rows, or a note that counting runs.
   */
  @NotNull
  public static String getCountCommand(boolean counting) {
    // The leading space separates this text from the count. The href is COUNT_ROWS_LINK, so a
    // click on the link can be recognised.
    return counting ? " (counting...)" : " <a href=\"" + COUNT_ROWS_LINK + "\">count</a>";
  }
}
