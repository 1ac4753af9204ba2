// Stand-in for the host platform: the lines [start, end).
package com.intellij.diff.util;

public class LineRange {
  public final int start;
  public final int end;

  public LineRange(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public boolean isEmpty() {
    return start == end;
  }

  @Override
  public String toString() {
    return "[" + start + ", " + end + ")";
  }
}
