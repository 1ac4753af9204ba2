/*
 * Formats form whose list starts from the formats stored in the database settings. Each user edit
 * of a format replaces the stored list and notifies the settings listeners, so other views see the
 * change at once.
 */
package com.intellij.database.csv.ui;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Formats form for choosing a format; it shows the formats of the database settings and writes
 * edits of them straight back.
 */
public class CsvFormatsSelectionUI extends CsvFormatsUI {
  private CsvFormatsSelectionUI(@NotNull Disposable parent, @NotNull CsvFormatUISettings settings) {
    super(parent, settings);
  }

  @NotNull
  public static CsvFormatsSelectionUI createDatabaseSettingsBackedForm(@NotNull Disposable parent) {
    return createDatabaseSettingsBackedForm(parent, CsvFormatUISettings.DEFAULT);
  }

  @NotNull
  public static CsvFormatsSelectionUI createDatabaseSettingsBackedForm(@NotNull Disposable parent, @NotNull CsvFormatUISettings settings) {
    CsvFormatsSelectionUI form = new CsvFormatsSelectionUI(parent, settings);
    // A null name selects the first format, if there is one. The change event that reset fires
    // reaches no one here, since no listener is registered yet.
    form.reset(DatabaseSettings.getSettings().getCsvFormats(), null);
    return form;
  }

  @Override
  protected void formatsEdited(@NotNull List<CsvFormat> formats) {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    settings.setCsvFormats(formats);
    // Fired only after the list is stored, so anything reacting to it reads the new formats.
    DatabaseSettings.fireSettingsChanged(settings);
  }
}
