package com.intellij.database.csv.ui.preview;

import com.intellij.database.csv.CsvFormat;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Shows how some text reads in a CSV format.
 */
public interface CsvFormatPreview {
  @NotNull
  JComponent getComponent();

  /**
   * Called on every selection or format change. Each call should show the given format in full.
   */
  void setFormat(@NotNull CsvFormat format);
}
