// Stand-in for the host platform: a row of buttons for the actions of a group.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;
import java.awt.Dimension;

public interface ActionToolbar {
  JComponent getComponent();

  void setReservePlaceAutoPopupIcon(boolean reserve);

  void setMinimumButtonSize(Dimension size);

  void updateActionsImmediately();
}
