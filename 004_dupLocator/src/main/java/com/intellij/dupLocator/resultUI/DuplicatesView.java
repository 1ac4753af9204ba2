package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupInfo;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the duplicates found for one profile.
 */
public interface DuplicatesView {
  /**
   * Given new results, the view shows them in place of the old ones.
   */
  void setInfo(@NotNull DupInfo info);

  @NotNull
  JComponent getComponent();
}
