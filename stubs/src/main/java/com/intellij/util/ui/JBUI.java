// Stand-in for the host platform: sizes scaled for the screen; this stand-in's scale factor is 1.
package com.intellij.util.ui;

import java.awt.Dimension;

public class JBUI {
  public static float scale(float f) {
    return f;
  }

  public static int scale(int i) {
    return i;
  }

  public static Dimension size(int widthAndHeight) {
    return new Dimension(scale(widthAndHeight), scale(widthAndHeight));
  }

  public static Dimension size(int width, int height) {
    return new Dimension(scale(width), scale(height));
  }
}
