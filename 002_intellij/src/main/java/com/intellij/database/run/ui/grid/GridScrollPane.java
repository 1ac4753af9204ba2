package com.intellij.database.run.ui.grid;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

import org.jetbrains.annotations.NotNull;

/**
 * The scroll pane of a grid. Its controls can be flipped: the vertical scroll bar then goes to the
 * left side, and everything else moves right by its width.
 */
public class GridScrollPane extends JScrollPane {
  private boolean myFlipControls;

  public GridScrollPane(@NotNull Component view) {
    super(view);
    setLayout(new FlippingLayout());
  }

  public boolean isFlipControls() {
    return myFlipControls;
  }

  public void setFlipControls(boolean flip) {
    // Avoids a relayout when nothing changes.
    if (myFlipControls == flip) return;
    myFlipControls = flip;
    revalidate();
    repaint();
  }

  private class FlippingLayout extends ScrollPaneLayout {
    @Override
    public void layoutContainer(Container parent) {
      // The standard layout is done first and only shifted afterwards.
      super.layoutContainer(parent);
      // Without a visible vertical bar there is nothing to flip.
      if (!myFlipControls || vsb == null || !vsb.isVisible()) return;
      int shift = vsb.getWidth();
      int left = parent.getInsets().left;
      // Everything but the vertical bar and the right corners moves right by the bar's width.
      for (Component c : new Component[]{viewport, rowHead, colHead, hsb, lowerLeft, upperLeft}) {
        if (c != null) c.setLocation(c.getX() + shift, c.getY());
      }
      // The bar and the right corners go to the left inset.
      vsb.setLocation(left, vsb.getY());
      for (Component c : new Component[]{upperRight, lowerRight}) {
        if (c != null) c.setLocation(left, c.getY());
      }
    }
  }
}
