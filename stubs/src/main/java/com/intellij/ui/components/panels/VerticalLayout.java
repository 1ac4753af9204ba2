// Stand-in for the host platform: VerticalLayout, puts components one under another, each as wide as the container.
package com.intellij.ui.components.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Visible components stack in container order, each as wide as the inside, with the gap between
 * them.
 */
public class VerticalLayout implements LayoutManager {
  private final int myGap;

  public VerticalLayout(int gap) {
    myGap = gap;
  }

  public int getGap() {
    return myGap;
  }

  /**
   * Constraints are ignored, so the platform's top, center and bottom groups are not supported.
   */
  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  @Override
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int width = parent.getWidth() - insets.left - insets.right;
    int y = insets.top;
    for (Component component : parent.getComponents()) {
      if (!component.isVisible()) continue;
      int height = component.getPreferredSize().height;
      component.setBounds(insets.left, y, width, height);
      y += height + myGap;
    }
  }

  private Dimension size(Container parent, boolean preferred) {
    Insets insets = parent.getInsets();
    int width = 0;
    int height = 0;
    int count = 0;
    for (Component component : parent.getComponents()) {
      if (!component.isVisible()) continue;
      Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
      width = Math.max(width, size.width);
      height += size.height;
      count++;
    }
    if (count > 1) height += myGap * (count - 1);
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }
}
