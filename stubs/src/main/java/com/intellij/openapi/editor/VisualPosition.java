// Stand-in for the host platform: VisualPosition (com.intellij.openapi.editor), a place on screen in lines and columns
// (the same as the logical position here: no folding or soft wraps).
package com.intellij.openapi.editor;

public class VisualPosition {
  public final int line;
  public final int column;

  public VisualPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VisualPosition && ((VisualPosition)o).line == line && ((VisualPosition)o).column == column;
  }

  @Override
  public int hashCode() {
    return line * 31 + column;
  }

  @Override
  public String toString() {
    return "VisualPosition: (" + line + ", " + column + ")";
  }
}
