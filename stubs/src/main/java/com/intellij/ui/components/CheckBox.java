// Stand-in for the host platform: CheckBox, a check box with its text, state and tool tip given at once.
package com.intellij.ui.components;

import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox {
  public CheckBox(String text, boolean selected, String toolTip) {
    super(text, selected);
    setToolTipText(toolTip);
  }
}
