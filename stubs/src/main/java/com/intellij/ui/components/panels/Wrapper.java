// Stand-in for the host platform: Wrapper, a panel holding one component.
package com.intellij.ui.components.panels;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds at most one child, which setContent sets by removing all children first.
 */
public class Wrapper extends JPanel {
  public Wrapper() { super(new BorderLayout()); }

  public Wrapper(JComponent content) {
    this();
    setContent(content);
  }

  public Wrapper(LayoutManager layout) { super(layout); }

  public Wrapper(LayoutManager layout, JComponent content) {
    super(layout);
    setContent(content);
  }

  public void setContent(JComponent content) {
    removeAll();
    if (content != null) add(content, BorderLayout.CENTER);
    revalidate();
    repaint();
  }
}
