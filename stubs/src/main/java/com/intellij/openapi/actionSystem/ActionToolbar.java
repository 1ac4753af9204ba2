// Stand-in for the host platform: a row of buttons for the actions of a group.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;
import java.awt.Dimension;

public interface ActionToolbar {
  Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new Dimension(22, 22);

  int NOWRAP_LAYOUT_POLICY = 0;
  int WRAP_LAYOUT_POLICY = 1;
  int AUTO_LAYOUT_POLICY = 2;

  JComponent getComponent();

  /**
   * The policy is ignored here, while the host toolbar lays out by it.
   */
  default void setLayoutPolicy(int layoutPolicy) {
  }

  void setReservePlaceAutoPopupIcon(boolean reserve);

  void setMinimumButtonSize(Dimension size);

  void updateActionsImmediately();

  /** The component whose data context the actions see (kept only where the toolbar does not use it). */
  default void setTargetComponent(JComponent component) {
  }
}
