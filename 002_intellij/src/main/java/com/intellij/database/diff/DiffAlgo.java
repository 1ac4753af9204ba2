/*
 * Computes a diff of two lists from a longest common subsequence table, treating elements as equal
 * when the comparator returns zero. diff fills a length table and a table of the step each cell
 * came from. It then walks back from the last cells, collecting each run of non-matching steps as
 * one fragment, and returns the fragments in forward order as a DiffIterable.
 */
package com.intellij.database.diff;

import com.intellij.diff.comparison.iterables.DiffIterable;
import com.intellij.diff.comparison.iterables.DiffIterableUtil;
import com.intellij.diff.fragments.DiffFragment;
import com.intellij.diff.fragments.DiffFragmentImpl;
import com.intellij.diff.util.Range;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DiffAlgo {
  /**
   * Backtrack codes: a horizontal step consumes an element of b, a vertical one an element of a,
   * and a diagonal one a matching pair.
   */
  private static final int BT_HOR = 1;
  private static final int BT_VER = 2;
  private static final int BT_DIA = 3;

  @NotNull
  public static <E> DiffIterable diff(@NotNull List<E> a, @NotNull List<E> b, @NotNull Comparator<E> comparator) {
    // With either list empty, both lists together form a single changed range.
    if (a.isEmpty() || b.isEmpty()) {
      return DiffIterableUtil.create(Collections.singletonList(new Range(0, a.size(), 0, b.size())), a.size(), b.size());
    }
    // longest common subsequence table with the direction each cell was reached from
    TwoDimensionalIntArray lengths = new TwoDimensionalIntArray(a.size(), b.size());
    TwoDimensionalIntArray backtrack = new TwoDimensionalIntArray(a.size(), b.size());
    for (int i = 0; i < a.size(); i++) {
      for (int j = 0; j < b.size(); j++) {
        E x = a.get(i);
        E y = b.get(j);
        if (comparator.compare(x, y) == 0) {
          lengths.set(i, j, getLCSLengths(i - 1, j - 1, lengths) + 1);
          backtrack.set(i, j, BT_DIA);
        }
        else {
          int hLength = getLCSLengths(i, j - 1, lengths);
          int vLength = getLCSLengths(i - 1, j, lengths);
          // On a tie the horizontal step is recorded, so the walk back prefers consuming b.
          if (hLength < vLength) {
            lengths.set(i, j, vLength);
            backtrack.set(i, j, BT_VER);
          }
          else {
            lengths.set(i, j, hLength);
            backtrack.set(i, j, BT_HOR);
          }
        }
      }
    }

    List<DiffFragment> fragments = ContainerUtil.newArrayList() ;
    int i = a.size() - 1;
    int j = b.size() - 1;
    // Example: a = [x, y] and b = [x, z] give cell (1,1) HOR, (1,0) VER and (0,0) DIA. The walk
    // goes from (1,1) to (1,0) to (0,0), emitting one fragment for a[1,2) against b[1,2), then the
    // diagonal step reaches (-1,-1) and the loop ends.
    while (i >= 0 || j >= 0) {
      while ((i >= 0 || j >= 0) && getLCSBacktrack(i, j, backtrack) == BT_DIA) {
        i--;
        j--;
      }
      int pi = i;
      int pj = j;
      while ((i >= 0 || j >= 0) && getLCSBacktrack(i, j, backtrack) != BT_DIA) {
        if (getLCSBacktrack(i, j, backtrack) == BT_HOR) {
          j--;
        }
        else {
          i--;
        }
      }
      // Nothing moved, which happens only when both indices are already -1 after the diagonal run.
      if (pi == i && pj == j) continue;
      // Ranges are half-open: a[i+1, pi+1) against b[j+1, pj+1).
      fragments.add(new DiffFragmentImpl(i + 1, pi + 1, j + 1, pj + 1));
    }
    // Fragments were collected from the end backwards.
    Collections.reverse(fragments);
    return DiffIterableUtil.createFragments(fragments, a.size(), b.size());
  }

  private static class TwoDimensionalIntArray {
    private final int[] myData;
    private final int myColumns;

    public TwoDimensionalIntArray(int n, int m) {
      myData = new int[n * m];
      myColumns = m;
    }

    public void set(int i, int j, int item) {
      myData[i * myColumns + j] = item;
    }

    public int get(int i, int j) {
      return myData[i * myColumns + j];
    }

    public int getColumns() {
      return myColumns;
    }

    public int getRows() {
      return myData.length / myColumns;
    }
  }

  private static int getLCSLengths(int i, int j, @NotNull TwoDimensionalIntArray lengths) {
    // Cells before the first row or column have length zero.
    return i < 0 || j < 0 ? 0 : lengths.get(i, j);
  }

  private static int getLCSBacktrack(int i, int j, @NotNull TwoDimensionalIntArray backtracks) {
    // Off the table, two negative indices read as diagonal so the walk stops, and once only a or
    // only b is used up the steps run through the other list alone.
    return i < 0 && j < 0 ? BT_DIA : i < 0 ? BT_HOR : j < 0 ? BT_VER : backtracks.get(i, j);
  }

}
