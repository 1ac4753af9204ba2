// Stand-in for the host platform: EmptyIcon, a blank icon of a given size.
package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Graphics;

public class EmptyIcon implements javax.swing.Icon {
  public static final EmptyIcon ICON_0 = new EmptyIcon(0, 0);
  public static final EmptyIcon ICON_16 = new EmptyIcon(16, 16);
  private final int myWidth;
  private final int myHeight;

  protected EmptyIcon(int width, int height) {
    myWidth = width;
    myHeight = height;
  }

  public static EmptyIcon create(int size) { return new EmptyIcon(size, size); }
  public static EmptyIcon create(int width, int height) { return new EmptyIcon(width, height); }
  public static EmptyIcon create(javax.swing.Icon base) { return new EmptyIcon(base.getIconWidth(), base.getIconHeight()); }

  @Override public void paintIcon(Component c, Graphics g, int x, int y) { }
  @Override public int getIconWidth() { return myWidth; }
  @Override public int getIconHeight() { return myHeight; }
}
