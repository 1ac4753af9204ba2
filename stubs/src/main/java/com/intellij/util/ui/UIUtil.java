// Stand-in for the host platform: look-and-feel helpers. No HiDPI ("Retina") screen is assumed.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Color;
import java.awt.image.BufferedImage;

public class UIUtil {
  /** Lets the dialog around the component grow to the component's preferred size. */
  public static void setupEnclosingDialogBounds(javax.swing.JComponent component) {
    java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(component);
    if (window != null) {
      java.awt.Dimension preferred = window.getPreferredSize();
      java.awt.Dimension size = window.getSize();
      window.setSize(Math.max(size.width, preferred.width), Math.max(size.height, preferred.height));
    }
  }

  /** The arrow shown between a thing and where it comes from. */
  public static String rightArrow() {
    return "\u2192";
  }

  public static boolean isRetina() {
    return false;
  }

  public static BufferedImage createImage(int width, int height, int type) {
    return new BufferedImage(width, height, type);
  }

  public static Color getListBackground() {
    Color color = UIManager.getColor("List.background");
    return color != null ? color : Color.WHITE;
  }
}
