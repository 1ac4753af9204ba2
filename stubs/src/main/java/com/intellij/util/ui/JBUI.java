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

  /** Borders sized in (unscaled) pixels. */
  public static final class Borders {
    private Borders() { }

    public static javax.swing.border.Border empty() { return javax.swing.BorderFactory.createEmptyBorder(); }

    public static javax.swing.border.Border empty(int offsets) { return empty(offsets, offsets, offsets, offsets); }

    public static javax.swing.border.Border empty(int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static javax.swing.border.Border emptyTop(int offset) { return empty(offset, 0, 0, 0); }

    public static javax.swing.border.Border emptyLeft(int offset) { return empty(0, offset, 0, 0); }

    public static javax.swing.border.Border emptyBottom(int offset) { return empty(0, 0, offset, 0); }

    public static javax.swing.border.Border emptyRight(int offset) { return empty(0, 0, 0, offset); }

    public static javax.swing.border.Border customLine(java.awt.Color color, int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    public static javax.swing.border.Border customLine(java.awt.Color color, int thickness) {
      return customLine(color, thickness, thickness, thickness, thickness);
    }

    /** The outer border drawn around the inner one (the source may be null). */
    public static javax.swing.border.Border merge(javax.swing.border.Border source, javax.swing.border.Border extra, boolean extraIsOutside) {
      if (source == null) return extra;
      return extraIsOutside ? javax.swing.BorderFactory.createCompoundBorder(extra, source)
                            : javax.swing.BorderFactory.createCompoundBorder(source, extra);
    }
  }
}
