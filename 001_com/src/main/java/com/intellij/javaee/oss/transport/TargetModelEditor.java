package com.intellij.javaee.oss.transport;

import javax.swing.JPanel;

/**
 * The editor of a staging target's settings.
 */
public interface TargetModelEditor {
  JPanel getMainPanel();

  /**
   * Fills the editor from the target; applyEditorTo writes the edits back.
   */
  void resetEditorFrom(RemoteStagingTarget targetModel);

  void applyEditorTo(RemoteStagingTarget targetModel);
}
