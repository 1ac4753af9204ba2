// Stand-in for the host platform: RunnerContentUi (com.intellij.execution.ui.layout.impl), the UI of a run layout.
package com.intellij.execution.ui.layout.impl;

import com.intellij.openapi.actionSystem.DataKey;

/**
 * Here saveUiState stores nothing.
 */
public class RunnerContentUi {
  public static final DataKey<RunnerContentUi> KEY = DataKey.create("DebuggerContentUI");

  /** Remembers where the contents are placed so they come back there. */
  public void saveUiState() {
  }
}
