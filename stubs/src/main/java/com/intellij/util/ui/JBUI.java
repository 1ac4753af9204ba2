// Stand-in for the host platform: sizes scaled for the screen; this stand-in's scale factor is 1.
package com.intellij.util.ui;

import java.awt.Dimension;

public class JBUI {
  public static final class Fonts {
    public static java.awt.Font label() {
      java.awt.Font font = javax.swing.UIManager.getFont("Label.font");
      return font != null ? font : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 13);
    }

    /** The label font two points smaller. */
    public static java.awt.Font smallFont() {
      java.awt.Font font = label();
      return font.deriveFont(Math.max(font.getSize2D() - 2, 8f));
    }
  }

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
  public static java.awt.Insets emptyInsets() {
    return new java.awt.Insets(0, 0, 0, 0);
  }

  public static java.awt.Insets insets(int top, int left, int bottom, int right) {
    return new java.awt.Insets(scale(top), scale(left), scale(bottom), scale(right));
  }

  public static final class Panels {
    @org.jetbrains.annotations.NotNull
    public static com.intellij.util.ui.components.BorderLayoutPanel simplePanel() {
      return new com.intellij.util.ui.components.BorderLayoutPanel();
    }
  }

  public static final class Borders {
    private Borders() { }

    public static javax.swing.border.Border empty() { return javax.swing.BorderFactory.createEmptyBorder(); }

    public static javax.swing.border.Border empty(int offsets) { return empty(offsets, offsets, offsets, offsets); }

    public static javax.swing.border.Border empty(int topAndBottom, int leftAndRight) { return empty(topAndBottom, leftAndRight, topAndBottom, leftAndRight); }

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

  /** Icons are not scaled here. */
  public static <T extends javax.swing.Icon> T scale(T icon) {
    return icon;
  }

  /** The same insets top and bottom, and left and right. */
  public static java.awt.Insets insets(int topBottom, int leftRight) {
    return insets(topBottom, leftRight, topBottom, leftRight);
  }

  public static java.awt.Insets insetsTop(int top) {
    return insets(top, 0, 0, 0);
  }
}
