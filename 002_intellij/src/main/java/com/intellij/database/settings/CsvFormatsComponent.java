/*
 * Backs a settings page that edits the CSV formats stored in DatabaseSettings, pairing a formats
 * editor with a preview inside one panel. The settings framework loads formats with reset, checks
 * for changes with isModified and stores them with apply. The component hands itself as the
 * Disposable to the editor and preview it creates.
 */
package com.intellij.database.settings;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.ui.CsvFormatsSettingsUI;
import com.intellij.database.csv.ui.CsvFormatsUI;
import com.intellij.database.csv.ui.FormatsListAndPreviewPanel;
import com.intellij.database.csv.ui.preview.CsvFormatPreview;
import com.intellij.database.csv.ui.preview.TableAndTextCsvFormatPreview;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.project.DefaultProjectFactory;
import com.intellij.openapi.project.Project;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class CsvFormatsComponent implements ConfigurableUi<DatabaseSettings>, Disposable {
  private final JPanel myPanel;
  private final CsvFormatsUI myFormatsEditor;

  public CsvFormatsComponent() {
    Project project = DefaultProjectFactory.getInstance().getDefaultProject();
    myFormatsEditor = new CsvFormatsSettingsUI(this);
    myPanel = new FormatsListAndPreviewPanel(myFormatsEditor, new TableAndTextCsvFormatPreview(project, this));
  }

  /**
   * Lets callers supply their own preview in place of the table-and-text preview.
   */
  public CsvFormatsComponent(@NotNull CsvFormatPreview preview) {
    myFormatsEditor = new CsvFormatsSettingsUI(this);
    myPanel = new FormatsListAndPreviewPanel(myFormatsEditor, preview);
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    myFormatsEditor.reset(settings.getCsvFormats(), null);
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    List<CsvFormat> formats = settings.getCsvFormats();
    List<CsvFormat> formatsInEditor = myFormatsEditor.getFormats();
    // List.equals compares in order, so a reordered list also counts as modified.
    return !formats.equals(formatsInEditor);
  }

  @Override
  public void apply(@NotNull DatabaseSettings settings) {
    settings.setCsvFormats(myFormatsEditor.getFormats());
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void dispose() {}
}
