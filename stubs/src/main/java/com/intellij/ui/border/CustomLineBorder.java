// Stand-in for the host platform: CustomLineBorder (com.intellij.ui.border), lines of given widths on chosen sides.
package com.intellij.ui.border;

import javax.swing.border.MatteBorder;
import java.awt.Color;

public class CustomLineBorder extends MatteBorder {
  public CustomLineBorder(Color color, int top, int left, int bottom, int right) {
    super(top, left, bottom, right, color);
  }
}
