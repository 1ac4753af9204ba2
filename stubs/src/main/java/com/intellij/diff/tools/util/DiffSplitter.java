// Stand-in for the host platform: two components side by side with a divider between them that a painter draws.
package com.intellij.diff.tools.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class DiffSplitter extends JPanel {
  public interface Painter {
    void paint(@NotNull Graphics g, @NotNull JComponent divider);
  }

  private static final int DIVIDER_WIDTH = 30;
  private Painter myPainter;
  private final JComponent myDivider = new JPanel() {
    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (myPainter != null) myPainter.paint(g, this);
    }
  };

  public DiffSplitter(@NotNull JComponent first, @NotNull JComponent second) {
    // Each content always takes half the extra width and the divider stays 30 pixels wide, where
    // the platform's splitter lets the user drag the divider.
    super(new GridBagLayout());
    myDivider.setPreferredSize(new Dimension(DIVIDER_WIDTH, 0));
    myDivider.setMinimumSize(new Dimension(DIVIDER_WIDTH, 0));
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 0;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1;
    c.weightx = 0.5;
    add(first, c);
    c.weightx = 0;
    add(myDivider, c);
    c.weightx = 0.5;
    add(second, c);
  }

  public void setPainter(@Nullable Painter painter) {
    myPainter = painter;
    myDivider.repaint();
  }

  @Override
  public void repaint() {
    super.repaint();
    if (myDivider != null) myDivider.repaint();
  }
}
