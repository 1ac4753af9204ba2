package com.intellij.database.csv.ui.preview;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.extractors.FormatBasedExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the grid's data written out in a CSV format, as text.
 */
public class TextCsvFormatPreview implements CsvFormatPreview {
  private final DataGrid myGrid;
  private final TextView myView;
  private final boolean mySelectedOnly;

  /**
   * Previews all visible cells in a text view of its own.
   */
  public TextCsvFormatPreview(@NotNull DataGrid grid, @NotNull Disposable parent) {
    // The view's own lifetime is tied to parent.
    this(grid, new TextView(parent), false);
  }

  /**
   * @param selectedOnly write only the selected cells instead of all visible ones
   */
  public TextCsvFormatPreview(@NotNull DataGrid grid, @NotNull TextView view, boolean selectedOnly) {
    myGrid = grid;
    myView = view;
    mySelectedOnly = selectedOnly;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myView.getComponent();
  }

  @Override
  public void setFormat(@NotNull CsvFormat format) {
    FormatBasedExtractor extractor = new FormatBasedExtractor(format, new ObjectFormatter());
    // The text is rebuilt only when setFormat is called. A new extractor is made for each format.
    myView.setText(DataGridUtil.extractValues(myGrid, extractor, CharOut.Util.newSink(), mySelectedOnly, false).toString());
  }
}
