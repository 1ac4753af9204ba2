// Stand-in for the host platform: Splitter, two components side by side (or one above the other) with a divider; the
// first takes the given proportion of the room.
package com.intellij.openapi.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class Splitter extends JPanel {
  private boolean myVertical;
  private float myProportion;
  private JComponent myFirstComponent;
  private JComponent mySecondComponent;
  private final Divider myDivider;
  private int myDividerWidth = 5;

  public Splitter() { this(false); }

  public Splitter(boolean vertical) { this(vertical, .5f); }

  public Splitter(boolean vertical, float proportion) {
    super(null);
    myVertical = vertical;
    myProportion = proportion;
    myDivider = createDivider();
    myDivider.setOrientation(vertical);
    add(myDivider);
  }

  protected Divider createDivider() { return new DividerImpl(); }

  public Divider getDivider() { return myDivider; }

  public int getDividerWidth() { return myDividerWidth; }

  public void setDividerWidth(int width) {
    myDividerWidth = width;
    revalidate();
  }

  public boolean isVertical() { return myVertical; }

  public void setOrientation(boolean vertical) {
    myVertical = vertical;
    myDivider.setOrientation(vertical);
    revalidate();
  }

  public float getProportion() { return myProportion; }

  private boolean myResizeEnabled = true;

  public boolean isResizeEnabled() { return myResizeEnabled; }

  /** Whether the divider may be dragged. */
  public void setResizeEnabled(boolean value) {
    myResizeEnabled = value;
    if (myDivider instanceof DividerImpl) ((DividerImpl)myDivider).setResizeEnabled(value);
  }

  private boolean myHonorMinimumSize;

  /**
   * Only stored: the layout here ignores the components' minimum sizes, which the platform's
   * Splitter keeps when this is set.
   */
  public void setHonorComponentsMinimumSize(boolean honor) { myHonorMinimumSize = honor; }

  public boolean isHonorMinimumSize() { return myHonorMinimumSize; }

  /**
   * Values outside 0 to 1 are clamped here, so 1.3 becomes 1; the platform's Splitter throws
   * IllegalArgumentException for them instead.
   */
  public void setProportion(float proportion) {
    myProportion = Math.max(0f, Math.min(1f, proportion));
    revalidate();
    repaint();
  }

  public JComponent getFirstComponent() { return myFirstComponent; }

  public void setFirstComponent(JComponent component) {
    if (myFirstComponent != null) remove(myFirstComponent);
    myFirstComponent = component;
    if (component != null) add(component);
    revalidate();
  }

  public JComponent getSecondComponent() { return mySecondComponent; }

  public void setSecondComponent(JComponent component) {
    if (mySecondComponent != null) remove(mySecondComponent);
    mySecondComponent = component;
    if (component != null) add(component);
    revalidate();
  }

  @Override
  public void doLayout() {
    int w = getWidth();
    int h = getHeight();
    boolean first = myFirstComponent != null && myFirstComponent.isVisible();
    boolean second = mySecondComponent != null && mySecondComponent.isVisible();
    if (!first || !second) {
      myDivider.setBounds(0, 0, 0, 0);
      if (first) myFirstComponent.setBounds(0, 0, w, h);
      if (second) mySecondComponent.setBounds(0, 0, w, h);
      return;
    }
    int total = (myVertical ? h : w) - myDividerWidth;
    int size1 = Math.round(total * myProportion);
    if (myVertical) {
      myFirstComponent.setBounds(0, 0, w, size1);
      myDivider.setBounds(0, size1, w, myDividerWidth);
      mySecondComponent.setBounds(0, size1 + myDividerWidth, w, total - size1);
    }
    else {
      myFirstComponent.setBounds(0, 0, size1, h);
      myDivider.setBounds(size1, 0, myDividerWidth, h);
      mySecondComponent.setBounds(size1 + myDividerWidth, 0, total - size1, h);
    }
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension d1 = myFirstComponent == null ? new Dimension() : myFirstComponent.getPreferredSize();
    Dimension d2 = mySecondComponent == null ? new Dimension() : mySecondComponent.getPreferredSize();
    return myVertical ? new Dimension(Math.max(d1.width, d2.width), d1.height + d2.height + myDividerWidth)
                      : new Dimension(d1.width + d2.width + myDividerWidth, Math.max(d1.height, d2.height));
  }

  /** The plain divider: only a resize cursor. */
  public class DividerImpl extends Divider {
    @Override
    public void setOrientation(boolean isVerticalSplit) {
      // Only the cursor is set: this divider cannot be dragged, while the platform's divider
      // changes the proportion when dragged.
      setCursor(Cursor.getPredefinedCursor(isVerticalSplit ? Cursor.N_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR));
    }

    /** A divider that may not be dragged shows the default cursor. */
    public void setResizeEnabled(boolean resizeEnabled) {
      if (!resizeEnabled) setCursor(Cursor.getDefaultCursor());
      else setOrientation(myVertical);
    }
  }
}
