// Stand-in for the host platform: JBColor (com.intellij.ui).
package com.intellij.ui;

public class JBColor extends java.awt.Color {
  /** The colour of borders between panels. */
  public static java.awt.Color border() {
    return new JBColor(0xCDCDCD, 0x323232);
  }

  /**
   * The dark colour is ignored here, unlike the platform.
   */
  public JBColor(int rgb, int darkRgb){super(rgb);}
  public JBColor(java.awt.Color regular, java.awt.Color dark){super(regular.getRGB(), true);}
}
