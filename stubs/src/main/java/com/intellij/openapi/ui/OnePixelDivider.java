// Stand-in for the host platform: OnePixelDivider, a one-pixel splitter divider and its colour.
package com.intellij.openapi.ui;

import java.awt.Color;

public class OnePixelDivider extends Divider {
  public static final Color BACKGROUND = new Color(0xC5C5C5);

  public OnePixelDivider() { setBackground(BACKGROUND); }

  /**
   * Ignored in this stub, unlike the platform divider.
   */
  @Override
  public void setOrientation(boolean isVerticalSplit) { }
}
