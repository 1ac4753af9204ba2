// Stand-in for the host platform: NonOpaquePanel, a transparent Wrapper.
package com.intellij.ui.components.panels;

import java.awt.LayoutManager;
import javax.swing.JComponent;

public class NonOpaquePanel extends Wrapper {
  public NonOpaquePanel() { setOpaque(false); }

  public NonOpaquePanel(JComponent content) {
    super(content);
    setOpaque(false);
  }

  public NonOpaquePanel(LayoutManager layout) {
    super(layout);
    setOpaque(false);
  }

  /** Makes the component and its children transparent. */
  public static void setTransparent(JComponent component) {
    component.setOpaque(false);
    for (java.awt.Component c : component.getComponents()) {
      if (c instanceof JComponent) setTransparent((JComponent)c);
    }
  }
}
