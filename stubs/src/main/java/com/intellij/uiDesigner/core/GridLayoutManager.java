// Stand-in for the host platform: the form designer's grid layout, laid out by Swing's GridBagLayout: each
// GridConstraints becomes the matching GridBagConstraints (cells, spans, anchor, fill, and weight for the
// cells that may grow).
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComponent;

public class GridLayoutManager extends GridBagLayout {
  private int myHGap;
  private int myVGap;

  /**
   * The row and column counts and the margin are ignored in this stub; the platform layout keeps a
   * grid of that size with the margin around it.
   */
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap) {
    myHGap = Math.max(hGap, 0);
    myVGap = Math.max(vGap, 0);
  }

  public GridLayoutManager(int rowCount, int columnCount) {
    this(rowCount, columnCount, new Insets(0, 0, 0, 0), 0, 0);
  }

  /** Same-size cells are not kept by the stand-in layout. */
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap,
                           boolean sameSizeHorizontally, boolean sameSizeVertically) {
    this(rowCount, columnCount, margin, hGap, vGap);
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    if (!(constraints instanceof GridConstraints)) {
      super.addLayoutComponent(comp, constraints);
      return;
    }
    GridConstraints c = (GridConstraints)constraints;
    myConstraints.put(comp, c);
    GridBagConstraints g = new GridBagConstraints();
    g.gridx = c.myColumn;
    g.gridy = c.myRow;
    g.gridwidth = c.myColSpan;
    g.gridheight = c.myRowSpan;
    g.insets = new Insets(0, 0, myVGap, myHGap);
    g.weightx = (c.myHSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : (c.myHSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0 ? 0.1 : 0;
    g.weighty = (c.myVSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : (c.myVSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0 ? 0.1 : 0;
    g.fill = c.myFill == GridConstraints.FILL_BOTH ? GridBagConstraints.BOTH
             : c.myFill == GridConstraints.FILL_HORIZONTAL ? GridBagConstraints.HORIZONTAL
             : c.myFill == GridConstraints.FILL_VERTICAL ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
    g.anchor = (c.myAnchor & GridConstraints.ANCHOR_WEST) != 0 ? GridBagConstraints.WEST
               : (c.myAnchor & GridConstraints.ANCHOR_EAST) != 0 ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
    // This stub sets the component's own preferred size; the platform layout takes it from the
    // constraints instead.
    if (c.myPreferredSize != null && comp instanceof JComponent) {
      java.awt.Dimension pref = comp.getPreferredSize();
      ((JComponent)comp).setPreferredSize(new java.awt.Dimension(c.myPreferredSize.width >= 0 ? c.myPreferredSize.width : pref.width,
                                                                 c.myPreferredSize.height >= 0 ? c.myPreferredSize.height : pref.height));
    }
    super.addLayoutComponent(comp, g);
  }

  private final java.util.Map<Component, GridConstraints> myConstraints = new java.util.WeakHashMap<>();

  /** The grid constraints the component was added with, or null. */
  public GridConstraints getConstraintsForComponent(Component component) {
    return myConstraints.get(component);
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    myConstraints.remove(comp);
    super.removeLayoutComponent(comp);
  }

  public int getVGap() {
    return myVGap;
  }

  /** Takes effect for components added afterwards. */
  public void setVGap(int vGap) {
    myVGap = Math.max(vGap, 0);
  }

  /** X coordinates of the column borders, as last laid out. */
  public int[] getVerticalGridLines() {
    return gridLines(getLayoutOrigin().x, getLayoutDimensions()[0]);
  }

  /** Y coordinates of the row borders, as last laid out. */
  public int[] getHorizontalGridLines() {
    return gridLines(getLayoutOrigin().y, getLayoutDimensions()[1]);
  }

  private static int[] gridLines(int origin, int[] sizes) {
    int[] lines = new int[sizes.length + 1];
    lines[0] = origin;
    for (int i = 0; i < sizes.length; i++) lines[i + 1] = lines[i] + sizes[i];
    return lines;
  }

  public int getHGap() { return myHGap; }

  /** The gap for components added from now on. */
  public void setHGap(int hGap) { myHGap = Math.max(hGap, 0); }
}
