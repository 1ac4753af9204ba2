// Stand-in for the host platform: creates scroll panes.
package com.intellij.ui;

import javax.swing.JScrollPane;
import java.awt.Component;

public class ScrollPaneFactory {
  public static JScrollPane createScrollPane(Component view) {
    return new JScrollPane(view);
  }

  public static JScrollPane createScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
    return new JScrollPane(view, vsbPolicy, hsbPolicy);
  }

  public static JScrollPane createScrollPane() {
    return new JScrollPane();
  }

  /** Without a border when borderless is set. */
  public static JScrollPane createScrollPane(Component view, boolean borderless) {
    JScrollPane pane = new JScrollPane(view);
    if (borderless) pane.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    return pane;
  }
}
