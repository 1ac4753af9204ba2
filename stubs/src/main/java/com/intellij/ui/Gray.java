// Stand-in for the host platform: Gray (com.intellij.ui).
package com.intellij.ui;

public class Gray {
  public static final java.awt.Color x33 = new java.awt.Color(0x33, 0x33, 0x33);
  public static final java.awt.Color _0 = new java.awt.Color(0, 0, 0);
  public static final java.awt.Color _1 = new java.awt.Color(1, 1, 1);
  public static final java.awt.Color _128 = new java.awt.Color(128, 128, 128);
  public static final java.awt.Color _254 = new java.awt.Color(254, 254, 254);
  public static final java.awt.Color _255 = new java.awt.Color(255, 255, 255);

  /** The grey of the given level (0-255). */
  public static java.awt.Color get(int level) {
    return new java.awt.Color(level, level, level);
  }
}
