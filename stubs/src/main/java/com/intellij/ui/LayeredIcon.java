// Stand-in for the host platform: LayeredIcon, icons painted on top of each other.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class LayeredIcon implements Icon {
  private final Icon[] myIcons;

  public LayeredIcon(int layerCount) { myIcons = new Icon[layerCount]; }

  public LayeredIcon(Icon... icons) { myIcons = icons.clone(); }

  public static LayeredIcon create(Icon backgroundIcon, Icon foregroundIcon) { return new LayeredIcon(backgroundIcon, foregroundIcon); }

  public void setIcon(Icon icon, int layer) { myIcons[layer] = icon; }

  public Icon getIcon(int layer) { return myIcons[layer]; }

  /**
   * All layers are painted at the same origin in this stub, unlike the platform, which also allows
   * each layer to be shifted.
   */
  @Override public void paintIcon(Component c, Graphics g, int x, int y) {
    for (Icon icon : myIcons) if (icon != null) icon.paintIcon(c, g, x, y);
  }

  @Override public int getIconWidth() {
    int w = 0;
    for (Icon icon : myIcons) if (icon != null) w = Math.max(w, icon.getIconWidth());
    return w;
  }

  @Override public int getIconHeight() {
    int h = 0;
    for (Icon icon : myIcons) if (icon != null) h = Math.max(h, icon.getIconHeight());
    return h;
  }
}
