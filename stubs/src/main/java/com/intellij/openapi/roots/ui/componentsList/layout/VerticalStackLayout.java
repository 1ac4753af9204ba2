// Stand-in for the host platform: VerticalStackLayout, components stacked top to bottom, each as wide as the container.
package com.intellij.openapi.roots.ui.componentsList.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalStackLayout implements LayoutManager {
  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int width = 0;
    int height = 0;
    for (Component component : parent.getComponents()) {
      if (!component.isVisible()) continue;
      Dimension size = component.getPreferredSize();
      width = Math.max(width, size.width);
      height += size.height;
    }
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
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
      y += height;
    }
  }
}
