package com.intellij.database.csv.ui;

import com.intellij.openapi.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * Formats form of the settings page; edits stay in the form until the page applies them.
 */
public class CsvFormatsSettingsUI extends CsvFormatsUI {
  /**
   * Does not override formatsEdited, so edits stay in the list until the page reads getFormats().
   */
  public CsvFormatsSettingsUI(@NotNull Disposable parent) {
    super(parent, CsvFormatUISettings.DEFAULT);
  }
}
