// Stand-in for the host platform: SideBorder (com.intellij.ui), a one-pixel line on the chosen sides of a component.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.border.LineBorder;

public class SideBorder extends LineBorder {
  public static final int NONE = 0;
  public static final int LEFT = 0x01;
  public static final int TOP = 0x02;
  public static final int RIGHT = 0x04;
  public static final int BOTTOM = 0x08;
  public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

  private final int mySideMask;

  public SideBorder(Color color, int mask) {
    super(color, 1);
    mySideMask = mask;
  }

  @Override
  public Insets getBorderInsets(Component component) {
    return getBorderInsets(component, new Insets(0, 0, 0, 0));
  }

  @Override
  public Insets getBorderInsets(Component component, Insets insets) {
    insets.top = (mySideMask & TOP) != 0 ? thickness : 0;
    insets.left = (mySideMask & LEFT) != 0 ? thickness : 0;
    insets.bottom = (mySideMask & BOTTOM) != 0 ? thickness : 0;
    insets.right = (mySideMask & RIGHT) != 0 ? thickness : 0;
    return insets;
  }

  @Override
  public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
    Color old = g.getColor();
    g.setColor(getLineColor());
    if ((mySideMask & LEFT) != 0) g.fillRect(x, y, thickness, height);
    if ((mySideMask & TOP) != 0) g.fillRect(x, y, width, thickness);
    if ((mySideMask & RIGHT) != 0) g.fillRect(x + width - thickness, y, thickness, height);
    if ((mySideMask & BOTTOM) != 0) g.fillRect(x, y + height - thickness, width, thickness);
    g.setColor(old);
  }
}
