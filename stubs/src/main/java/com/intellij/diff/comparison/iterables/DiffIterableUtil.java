// Stand-in for the host platform: builds diff iterables, and compares two lists by equals (longest common
// subsequence after the common head and tail are cut off).
package com.intellij.diff.comparison.iterables;

import com.intellij.diff.fragments.DiffFragment;
import com.intellij.diff.util.Range;
import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class DiffIterableUtil {
  private DiffIterableUtil() { }

  /** The changes must be in ascending order and not overlap. */
  @NotNull
  public static DiffIterable create(@NotNull List<Range> changes, int length1, int length2) {
    return new RangesDiffIterable(changes, length1, length2);
  }

  @NotNull
  public static DiffIterable createFragments(@NotNull List<? extends DiffFragment> fragments, int length1, int length2) {
    List<Range> changes = new ArrayList<>();
    for (DiffFragment fragment : fragments) {
      changes.add(new Range(fragment.getStartOffset1(), fragment.getEndOffset1(), fragment.getStartOffset2(), fragment.getEndOffset2()));
    }
    return new RangesDiffIterable(changes, length1, length2);
  }

  @NotNull
  public static <T> FairDiffIterable diff(@NotNull List<T> list1, @NotNull List<T> list2, @NotNull ProgressIndicator indicator) {
    int n1 = list1.size();
    int n2 = list2.size();
    int head = 0;
    while (head < n1 && head < n2 && Objects.equals(list1.get(head), list2.get(head))) head++;
    int tail = 0;
    while (tail < n1 - head && tail < n2 - head && Objects.equals(list1.get(n1 - 1 - tail), list2.get(n2 - 1 - tail))) tail++;

    // This stub always fills the whole (m1 + 1) by (m2 + 1) table, however large the lists are,
    // and never gives up, unlike the platform's diff, which throws DiffTooBigException when the
    // input is too large to compare.
    int m1 = n1 - head - tail;
    int m2 = n2 - head - tail;
    // lengths[i][j]: the longest common subsequence of the middle parts from i and j on
    int[][] lengths = new int[m1 + 1][m2 + 1];
    for (int i = m1 - 1; i >= 0; i--) {
      indicator.checkCanceled();
      for (int j = m2 - 1; j >= 0; j--) {
        lengths[i][j] = Objects.equals(list1.get(head + i), list2.get(head + j))
                        ? lengths[i + 1][j + 1] + 1
                        : Math.max(lengths[i + 1][j], lengths[i][j + 1]);
      }
    }

    List<Range> changes = new ArrayList<>();
    int i = 0;
    int j = 0;
    int start1 = 0;
    int start2 = 0;
    while (i < m1 || j < m2) {
      if (i < m1 && j < m2 && Objects.equals(list1.get(head + i), list2.get(head + j))) {
        if (start1 != i || start2 != j) changes.add(new Range(head + start1, head + i, head + start2, head + j));
        i++;
        j++;
        start1 = i;
        start2 = j;
      }
      else if (j < m2 && (i == m1 || lengths[i][j + 1] >= lengths[i + 1][j])) {
        j++;
      }
      else {
        i++;
      }
    }
    if (start1 != m1 || start2 != m2) changes.add(new Range(head + start1, head + m1, head + start2, head + m2));
    return new RangesDiffIterable(changes, n1, n2);
  }

  private static class RangesDiffIterable implements FairDiffIterable {
    private final List<Range> myChanges;
    private final int myLength1;
    private final int myLength2;

    RangesDiffIterable(@NotNull List<Range> changes, int length1, int length2) {
      myChanges = Collections.unmodifiableList(new ArrayList<>(changes));
      myLength1 = length1;
      myLength2 = length2;
    }

    @Override
    public int getLength1() {
      return myLength1;
    }

    @Override
    public int getLength2() {
      return myLength2;
    }

    @NotNull
    @Override
    public Iterator<Range> changes() {
      return myChanges.iterator();
    }

    /** The gaps between the changes; both sides of a gap have the same length. */
    @NotNull
    @Override
    public Iterator<Range> unchanged() {
      List<Range> unchanged = new ArrayList<>();
      int last1 = 0;
      int last2 = 0;
      for (Range change : myChanges) {
        if (change.start1 > last1 || change.start2 > last2) unchanged.add(new Range(last1, change.start1, last2, change.start2));
        last1 = change.end1;
        last2 = change.end2;
      }
      if (myLength1 > last1 || myLength2 > last2) unchanged.add(new Range(last1, myLength1, last2, myLength2));
      return unchanged.iterator();
    }
  }
}
