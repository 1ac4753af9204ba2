/*
 * Pairs a read-only view of a fixed sample with a grid that parses the same sample. Setting a
 * format only reloads the grid, because the text never changes.
 */
package com.intellij.database.csv.ui.preview;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/**
 * A fixed sample text above the grid it gives in the chosen format, for the formats settings page.
 */
public class TableAndTextCsvFormatPreview implements CsvFormatPreview {
  /**
   * The sample has a separator inside a quoted value and doubled quotes inside another, so each
   * format's quoting rules show up in the grid.
   */
  private static final String SAMPLE_TEXT = "id,name,comment\n1,\"Smith, John\",first\n2,Jane,\"said \"\"hi\"\"\"\n";

  private final JPanel myPanel;
  private final TableCsvFormatPreview myTablePreview;

  public TableAndTextCsvFormatPreview(@NotNull Project project, @NotNull Disposable parent) {
    // The grid starts from the default CSV format of the database settings until setFormat is
    // called.
    myTablePreview = new TableCsvFormatPreview(project, DatabaseSettings.CSV_FORMAT, SAMPLE_TEXT, parent);
    JTextArea text = new JTextArea(SAMPLE_TEXT);
    text.setEditable(false);
    myPanel = new JPanel(new BorderLayout());
    myPanel.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(text), myTablePreview.getComponent()), BorderLayout.CENTER);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void setFormat(@NotNull CsvFormat format) {
    myTablePreview.setFormat(format);
  }
}
