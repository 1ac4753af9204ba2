// Stand-in for the host platform: HorizontalLayout, components in one row with a fixed gap, at their preferred sizes.
package com.intellij.ui.components.panels;

import java.awt.FlowLayout;

public class HorizontalLayout extends FlowLayout {
  public HorizontalLayout(int gap) {
    // FlowLayout wraps when narrow; the platform's layout keeps one row.
    super(FlowLayout.LEFT, gap, 0);
  }
}
