package com.intellij.database.extractors;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.ui.ColorUtil;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * The HTML table shown inside documentation popups: no page around it, the column names in the
 * header, cells framed in the popup's background color.
 */
public class DisplayHtmlValuesExtractor extends HtmlValuesExtractor {
  private final Color myBackground;

  public DisplayHtmlValuesExtractor(@NotNull Color background, @NotNull ObjectFormatter converter) {
    super(newState(), converter);
    myBackground = background;
  }

  private static DatabaseSettings.StdState newState() {
    DatabaseSettings.StdState state = new DatabaseSettings.StdState();
    // Only column names are switched on, so the header row is written. Every other setting keeps
    // its StdState default.
    state.columnNames = true;
    return state;
  }

  /** The styles the data tables of a documentation text need; goes before the first table. */
  @NotNull
  public static String getHeader() {
    return "<style type=\"text/css\">table.data {border-collapse: collapse;} " +
           "table.data td, table.data th {padding: 1px 4px; white-space: nowrap;}</style>";
  }

  @Override
  protected @NotNull String getTableStart() {
    // The border is drawn a shade darker than the popup background so that it shows. The "data"
    // class picks up the styles from getHeader, which must come earlier in the text.
    return "<table class=\"data\" border=\"1\" cellspacing=\"0\" style=\"border-color: #" + ColorUtil.toHex(myBackground.darker()) + "\">\n";
  }

  @Override
  protected @NotNull String getTableEnd() {
    // There is no page end to match the missing page start, so several tables can share one popup
    // text.
    return "</table>\n";
  }
}
