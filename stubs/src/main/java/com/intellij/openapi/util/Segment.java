// Stand-in for the host platform: a range of offsets.
package com.intellij.openapi.util;

public interface Segment {
  /** Orders by start offset, then by end offset. */
  java.util.Comparator<Segment> BY_START_OFFSET_THEN_END_OFFSET =
    java.util.Comparator.comparingInt(Segment::getStartOffset).thenComparingInt(Segment::getEndOffset);

  int getStartOffset();

  int getEndOffset();
}
