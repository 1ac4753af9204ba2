// Stand-in for the host platform: where a component sits in a GridLayoutManager grid (the form designer's runtime).
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

public class GridConstraints {
  public static final int ANCHOR_CENTER = 0;
  public static final int ANCHOR_NORTH = 1;
  public static final int ANCHOR_SOUTH = 2;
  public static final int ANCHOR_EAST = 4;
  public static final int ANCHOR_WEST = 8;
  public static final int FILL_NONE = 0;
  public static final int FILL_HORIZONTAL = 1;
  public static final int FILL_VERTICAL = 2;
  public static final int FILL_BOTH = 3;
  public static final int SIZEPOLICY_FIXED = 0;
  public static final int SIZEPOLICY_CAN_SHRINK = 1;
  public static final int SIZEPOLICY_CAN_GROW = 2;
  public static final int SIZEPOLICY_WANT_GROW = 4;

  final int myRow;
  final int myColumn;
  final int myRowSpan;
  final int myColSpan;
  final int myAnchor;
  final int myFill;
  final int myHSizePolicy;
  final int myVSizePolicy;
  final Dimension myPreferredSize;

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
}
