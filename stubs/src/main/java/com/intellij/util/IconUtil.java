// Stand-in for the host platform: IconUtil, the standard add/remove icons.
package com.intellij.util;

import com.intellij.icons.AllIcons;
import javax.swing.Icon;

public final class IconUtil {
  private IconUtil() { }

  public static Icon getAddIcon() { return AllIcons.ToolbarDecorator.Mac.Add; }

  public static Icon getRemoveIcon() { return AllIcons.ToolbarDecorator.Mac.Remove; }

  /** A gray copy of the icon. */
  public static Icon desaturate(Icon icon) {
    int w = Math.max(icon.getIconWidth(), 1);
    int h = Math.max(icon.getIconHeight(), 1);
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
    java.awt.Graphics2D g = image.createGraphics();
    icon.paintIcon(null, g, 0, 0);
    g.dispose();
    return new javax.swing.ImageIcon(javax.swing.GrayFilter.createDisabledImage(image));
  }

  public static Icon getEditIcon() { return AllIcons.ToolbarDecorator.Mac.Edit; }
}
