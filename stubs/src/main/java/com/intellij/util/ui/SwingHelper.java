// Stand-in for the host platform: Swing sizing helpers.
package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Dimension;

public class SwingHelper {
  /** Keeps the preferred height and sets the preferred width. */
  public static void setPreferredWidth(Component component, int width) {
    Dimension size = component.getPreferredSize();
    component.setPreferredSize(new Dimension(width, size.height));
  }
}
