// Stand-in for the host platform: PlatformColors (com.intellij.util.ui).
package com.intellij.util.ui;

public interface PlatformColors {
  java.awt.Color BLUE = new com.intellij.ui.JBColor(0x00009f, 0x589df6);
}
