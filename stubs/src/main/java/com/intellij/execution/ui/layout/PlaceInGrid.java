// Stand-in for the host platform: PlaceInGrid, the cells of a run tab layout.
package com.intellij.execution.ui.layout;

public enum PlaceInGrid {
  left, center, right, bottom
}
