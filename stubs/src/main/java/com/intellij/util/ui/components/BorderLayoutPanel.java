// Stand-in for the host platform: BorderLayoutPanel (com.intellij.util.ui.components), a panel with a BorderLayout.
package com.intellij.util.ui.components;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Each call puts a child in one BorderLayout area and returns the panel, so the calls can be
 * chained.
 */
public class BorderLayoutPanel extends JPanel {
  public BorderLayoutPanel() {
    super(new BorderLayout());
  }

  @NotNull
  public BorderLayoutPanel addToCenter(@NotNull JComponent component) {
    add(component, BorderLayout.CENTER);
    return this;
  }

  @NotNull
  public BorderLayoutPanel addToTop(@NotNull JComponent component) {
    add(component, BorderLayout.NORTH);
    return this;
  }

  @NotNull
  public BorderLayoutPanel addToBottom(@NotNull JComponent component) {
    add(component, BorderLayout.SOUTH);
    return this;
  }

  @NotNull
  public BorderLayoutPanel addToLeft(@NotNull JComponent component) {
    add(component, BorderLayout.WEST);
    return this;
  }

  @NotNull
  public BorderLayoutPanel addToRight(@NotNull JComponent component) {
    add(component, BorderLayout.EAST);
    return this;
  }
}
