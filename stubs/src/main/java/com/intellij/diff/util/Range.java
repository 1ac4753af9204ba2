// Stand-in for the host platform: a pair of ranges [start1, end1) and [start2, end2) in two sequences.
package com.intellij.diff.util;

public class Range {
  public final int start1;
  public final int end1;
  public final int start2;
  public final int end2;

  public Range(int start1, int end1, int start2, int end2) {
    this.start1 = start1;
    this.end1 = end1;
    this.start2 = start2;
    this.end2 = end2;
  }

  public boolean isEmpty() {
    return start1 == end1 && start2 == end2;
  }

  @Override
  public String toString() {
    return "[" + start1 + ", " + end1 + ") - [" + start2 + ", " + end2 + ")";
  }
}
