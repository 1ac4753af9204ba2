package com.intellij.database.view.ui;

import com.intellij.util.ui.JBUI;

import javax.swing.border.Border;

/**
 * Shared look of the data source and driver settings panels.
 */
public final class DsUiDefaults {
  /**
   * The empty margin around the content of each settings panel.
   */
  public static final Border DEFAULT_PANEL_BORDER = JBUI.Borders.empty(10, 10);

  private DsUiDefaults() {
  }
}
