// Stand-in for the host platform: several icons drawn side by side.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class RowIcon implements Icon {
  private final Icon[] myIcons;

  public RowIcon(int iconCount) {
    myIcons = new Icon[iconCount];
  }

  public RowIcon(Icon... icons) {
    myIcons = icons.clone();
  }

  public void setIcon(Icon icon, int index) {
    myIcons[index] = icon;
  }

  public Icon getIcon(int index) {
    return myIcons[index];
  }

  public int getIconCount() {
    return myIcons.length;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (Icon icon : myIcons) {
      if (icon == null) continue;
      icon.paintIcon(c, g, x, y);
      x += icon.getIconWidth();
    }
  }

  @Override
  public int getIconWidth() {
    int width = 0;
    for (Icon icon : myIcons) width += icon == null ? 0 : icon.getIconWidth();
    return width;
  }

  @Override
  public int getIconHeight() {
    int height = 0;
    for (Icon icon : myIcons) height = Math.max(height, icon == null ? 0 : icon.getIconHeight());
    return height;
  }
}
