// Stand-in for the host platform: TextRanges, a sorted set of non-overlapping text ranges; union() merges.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TextRanges implements Iterable<TextRange> {
  private final List<TextRange> myRanges = new ArrayList<>();

  public boolean isEmpty() { return myRanges.isEmpty(); }

  /** Adds the range, merging it with every range it overlaps or touches. */
  public TextRanges union(TextRange range) {
    int start = range.getStartOffset();
    int end = range.getEndOffset();
    List<TextRange> result = new ArrayList<>();
    boolean added = false;
    for (TextRange r : myRanges) {
      if (r.getEndOffset() < start) {
        result.add(r);
      }
      else if (r.getStartOffset() > end) {
        if (!added) {
          result.add(new TextRange(start, end));
          added = true;
        }
        result.add(r);
      }
      else {
        start = Math.min(start, r.getStartOffset());
        end = Math.max(end, r.getEndOffset());
      }
    }
    if (!added) result.add(new TextRange(start, end));
    myRanges.clear();
    myRanges.addAll(result);
    return this;
  }

  @Override
  public Iterator<TextRange> iterator() { return Collections.unmodifiableList(myRanges).iterator(); }

  /** The ranges from last to first. */
  public Iterator<TextRange> revIterator() {
    List<TextRange> copy = new ArrayList<>(myRanges);
    Collections.reverse(copy);
    return copy.iterator();
  }

  @Override
  public String toString() { return myRanges.toString(); }

  /** The ranges between consecutive ranges, first to last. */
  public Iterator<TextRange> gapIterator() {
    List<TextRange> gaps = new ArrayList<>();
    for (int i = 1; i < myRanges.size(); i++) {
      gaps.add(new TextRange(myRanges.get(i - 1).getEndOffset(), myRanges.get(i).getStartOffset()));
    }
    return gaps.iterator();
  }
}
