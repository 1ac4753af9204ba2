// Stand-in for the host platform: Divider, the bar between the two halves of a Splitter.
package com.intellij.openapi.ui;

import javax.swing.JPanel;

public abstract class Divider extends JPanel {
  public abstract void setOrientation(boolean isVerticalSplit);
}
