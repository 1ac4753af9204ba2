// Stand-in for the host platform: where a component sits in a GridLayoutManager grid (the form designer's runtime).
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

public class GridConstraints implements Cloneable {
  public static final int ANCHOR_CENTER = 0;
  public static final int ANCHOR_NORTH = 1;
  public static final int ANCHOR_SOUTH = 2;
  public static final int ANCHOR_EAST = 4;
  public static final int ANCHOR_WEST = 8;
  public static final int ANCHOR_NORTHEAST = ANCHOR_NORTH | ANCHOR_EAST;
  public static final int ANCHOR_SOUTHEAST = ANCHOR_SOUTH | ANCHOR_EAST;
  public static final int ANCHOR_SOUTHWEST = ANCHOR_SOUTH | ANCHOR_WEST;
  public static final int ANCHOR_NORTHWEST = ANCHOR_NORTH | ANCHOR_WEST;
  public static final int FILL_NONE = 0;
  public static final int FILL_HORIZONTAL = 1;
  public static final int FILL_VERTICAL = 2;
  public static final int FILL_BOTH = 3;
  public static final int SIZEPOLICY_FIXED = 0;
  public static final int SIZEPOLICY_CAN_SHRINK = 1;
  public static final int SIZEPOLICY_CAN_GROW = 2;
  public static final int SIZEPOLICY_WANT_GROW = 4;

  int myRow;
  int myColumn;
  int myRowSpan;
  int myColSpan;
  int myAnchor;
  int myFill;
  int myHSizePolicy;
  int myVSizePolicy;
  Dimension myPreferredSize;
  private boolean myUseParentLayout;

  /**
   * Only the preferred size is kept in this stub; the minimum and maximum sizes are dropped, while
   * the platform's GridConstraints stores all three and returns them from getters.
   */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int HSizePolicy, int VSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    myRow = row;
    myColumn = column;
    myRowSpan = rowSpan;
    myColSpan = colSpan;
    myAnchor = anchor;
    myFill = fill;
    myHSizePolicy = HSizePolicy;
    myVSizePolicy = VSizePolicy;
    myPreferredSize = preferredSize;
  }

  /** The indent (in designer units) is not used by the stand-in layout. */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int HSizePolicy, int VSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent) {
    this(row, column, rowSpan, colSpan, anchor, fill, HSizePolicy, VSizePolicy, minimumSize, preferredSize, maximumSize);
  }

  /** The indent and parent-layout flag are not used by the stand-in layout. */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int HSizePolicy, int VSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent, boolean useParentLayout) {
    this(row, column, rowSpan, colSpan, anchor, fill, HSizePolicy, VSizePolicy, minimumSize, preferredSize, maximumSize);
    myUseParentLayout = useParentLayout;
  }

  /**
   * This stub stores any value, including negative rows or columns and spans below one, while the
   * platform's setters reject these with IllegalArgumentException.
   */
  public void setRow(int row) {
    myRow = row;
  }

  public void setColumn(int column) {
    myColumn = column;
  }

  public void setRowSpan(int rowSpan) {
    myRowSpan = rowSpan;
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  public boolean isUseParentLayout() {
    return myUseParentLayout;
  }

  public void setUseParentLayout(boolean useParentLayout) {
    myUseParentLayout = useParentLayout;
  }

  /** Cell (0, 0), one cell wide and high, centred, not filled, able to grow and shrink. */
  public GridConstraints() {
    this(0, 0, 1, 1, ANCHOR_CENTER, FILL_NONE, SIZEPOLICY_CAN_GROW | SIZEPOLICY_CAN_SHRINK, SIZEPOLICY_CAN_GROW | SIZEPOLICY_CAN_SHRINK,
         null, null, null);
  }

  public int getRow() { return myRow; }

  public int getColumn() { return myColumn; }

  public int getRowSpan() { return myRowSpan; }

  public int getColSpan() { return myColSpan; }

  public void setColSpan(int colSpan) { myColSpan = colSpan; }

  public int getAnchor() { return myAnchor; }

  public void setAnchor(int anchor) { myAnchor = anchor; }

  public int getFill() { return myFill; }

  public void setFill(int fill) { myFill = fill; }

  public int getHSizePolicy() { return myHSizePolicy; }

  public void setHSizePolicy(int policy) { myHSizePolicy = policy; }

  public int getVSizePolicy() { return myVSizePolicy; }

  public void setVSizePolicy(int policy) { myVSizePolicy = policy; }
}
