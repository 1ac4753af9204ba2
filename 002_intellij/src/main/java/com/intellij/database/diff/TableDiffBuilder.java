/*
 * Compares two tables given as lists of rows and reports which row ranges differ and which
 * individual cells differ. process() is the entry point: when the two tables have different widths
 * it first chooses columns of the wider table to leave out, then diffs the narrowed tables row by
 * row. Changed row blocks may then be paired loosely by allowing up to columnMismatchThreshold
 * differing cells per row. Results are recorded against the narrowed tables and translated back to
 * the original column indices through TableDiffResult.apply. Column widths are always read from
 * the first row of each table.
 */
package com.intellij.database.diff;

import com.intellij.diff.comparison.iterables.DiffIterable;
import com.intellij.diff.comparison.iterables.DiffIterableUtil;
import com.intellij.diff.comparison.iterables.FairDiffIterable;
import com.intellij.diff.util.Range;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntArrayList;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TableDiffBuilder {
  /**
   * Input to one comparison: both tables, the settings, and the progress indicator passed to every
   * inner diff call.
   */
  public static class Data {
    public final List<List<Object>> table1;
    public final List<List<Object>> table2;
    public final TableDiffSettingsHolder.Settings settings;
    public final ProgressIndicator indicator;

    public Data(@NotNull List<List<Object>> table1,
                @NotNull List<List<Object>> table2,
                @NotNull TableDiffSettingsHolder.Settings settings,
                @NotNull ProgressIndicator indicator) {
      this.table1 = table1;
      this.table2 = table2;
      this.settings = settings;
      this.indicator = indicator;
    }

    /**
     * Column lists must be sorted ascending, because skip() walks them in step with each row. When
     * a list is empty, the original rows are added to the result list itself rather than being
     * rebuilt.
     */
    public Data skipped(@NotNull TIntArrayList col1, @NotNull TIntArrayList col2) {
      Data res = new Data(ContainerUtil.newArrayList(), ContainerUtil.newArrayList(), settings, indicator);

      if (!col1.isEmpty()) {
        for (List<Object> row : table1) {
          res.table1.add(skip(row, col1));
        }
      }
      else {
        res.table1.addAll(table1);
      }

      if (!col2.isEmpty()) {
        for (List<Object> row : table2) {
          res.table2.add(skip(row, col2));
        }
      }
      else {
        res.table2.addAll(table2);
      }

      return res;
    }
  }

  public enum DiffType {
    INSERT, REMOVE, REPLACE
  }

  public static class RowDiffRange {
    public final int begin1;
    public final int end1;
    public final int begin2;
    public final int end2;

    private RowDiffRange(int begin1, int end1, int begin2, int end2) {
      this.begin1 = begin1;
      this.end1 = end1;
      this.begin2 = begin2;
      this.end2 = end2;
    }

    /**
     * The end indices are exclusive, so an empty range on the first side means rows exist only in
     * the second table (INSERT), and an empty range on the second side means rows exist only in
     * the first (REMOVE).
     */
    public DiffType getType() {
      if (begin1 == end1) return DiffType.INSERT;
      if (begin2 == end2) return DiffType.REMOVE;
      return DiffType.REPLACE;
    }
  }

  public static class CellDiff {
    public final int row1;
    public final int col1;
    public final int row2;
    public final int col2;

    private CellDiff(int row1, int col1, int row2, int col2) {
      this.row1 = row1;
      this.col1 = col1;
      this.row2 = row2;
      this.col2 = col2;
    }
  }

  /**
   * Holds skipped column and row indices as ascending lists of original positions, plus row ranges
   * and cell pairs that refer to the same tables.
   */
  public static class TableDiffResult {
    public final TIntArrayList skippedCols1 = new TIntArrayList();
    public final TIntArrayList skippedCols2 = new TIntArrayList();
    public final TIntArrayList skippedRows1 = new TIntArrayList();
    public final TIntArrayList skippedRows2 = new TIntArrayList();

    /**
     * The Boolean is true for a block whose rows were paired by fuzzy matching, and false for a
     * block with no counterpart.
     */
    public final List<Pair<RowDiffRange, Boolean>> rowDiff = ContainerUtil.newArrayList();
    public final List<CellDiff> cellDiff = ContainerUtil.newArrayList();


    /**
     * Translates a result computed on the narrowed tables into this result's coordinates and
     * merges it in. The mappings are built before any entries from res are appended, so they
     * reflect only the indices this result skipped itself.
     */
    public TableDiffResult apply(@NotNull TableDiffResult res) {
      int[] cmap1 = createMapping(skippedCols1);
      int[] cmap2 = createMapping(skippedCols2);
      int[] rmap1 = createMapping(skippedRows1);
      int[] rmap2 = createMapping(skippedRows2);

      for (int i = 0; i < res.skippedCols1.size(); i++) {
        skippedCols1.add(map(cmap1, res.skippedCols1.get(i)));
      }
      for (int i = 0; i < res.skippedCols2.size(); i++) {
        skippedCols2.add(map(cmap2, res.skippedCols2.get(i)));
      }
      for (int i = 0; i < res.skippedRows1.size(); i++) {
        skippedRows1.add(map(rmap1, res.skippedRows1.get(i)));
      }
      for (int i = 0; i < res.skippedRows2.size(); i++) {
        skippedRows2.add(map(rmap2, res.skippedRows2.get(i)));
      }
      // Re-sorting keeps the lists ascending, which createMapping and skip rely on when the merged
      // lists are used later.
      skippedCols1.sort();
      skippedCols2.sort();
      skippedRows1.sort();
      skippedRows2.sort();

      for (Pair<RowDiffRange, Boolean> pair : res.rowDiff) {
        rowDiff.add(Pair.create(new RowDiffRange(
                                  map(rmap1, pair.first.begin1), map(rmap1, pair.first.end1),
                                  map(rmap2, pair.first.begin2), map(rmap2, pair.first.end2)),
                                pair.second));
      }
      for (CellDiff diff : res.cellDiff) {
        cellDiff.add(new CellDiff(map(rmap1, diff.row1), map(cmap1, diff.col1),
                                  map(rmap2, diff.row2), map(cmap2, diff.col2)));
      }

      return this;
    }

    /**
     * Beyond the mapped prefix, indices keep the final offset. With skip [1,3], the mapping is
     * [0,2,4], so reduced index 3 gives 3 - 2 + 4 = 5.
     */
    private static int map(@Nullable int[] mapping, int idx) {
      if (mapping == null) return idx;
      if (idx < mapping.length) {
        return mapping[idx];
      }
      else {
        // past the last skipped index the offset stays constant
        int last = mapping.length - 1;
        return idx - last + mapping[last];
      }
    }

    // maps indices of the reduced sequence back to indices of the original one
    @Nullable
    private static int[] createMapping(TIntArrayList skip) {
      // A null mapping makes map() return the index unchanged.
      if (skip.isEmpty()) return null;
      // Trace with skip [1,3]: end is 4 and the array length is 3. The loop over 0..4 stores 0, 2
      // and 4 and passes over 1 and 3.
      int end = skip.get(skip.size() - 1) + 1;
      int[] res = new int[end - skip.size() + 1];

      for (int i = 0, s = 0; i <= end; i++) {
        if (s < skip.size() && i == skip.get(s)) {
          s++;
        } else {
          res[i - s] = i;
        }
      }

      return res;
    }

    /**
     * A fuzzy-matched block is also added to rowDiff, so any fuzzy match makes the tables unequal
     * as well.
     */
    public boolean isEqual() {
      return rowDiff.isEmpty();
    }
  }

  @NotNull
  private static List<Object> skip(@NotNull List<Object> list, @NotNull TIntArrayList skip) {
    // Rows are copied position by position. The index k advances only when a skipped column is
    // reached, which needs the skip list to be ascending.
    List<Object> cols = ContainerUtil.newArrayListWithCapacity(list.size() - skip.size());
    for (int i = 0, k = 0; i < list.size(); i++) {
      if (k < skip.size() && i == skip.get(k)) {
        k++;
      }
      else {
        cols.add(list.get(i));
      }
    }
    return cols;
  }

  @NotNull
  public static TableDiffResult process(@NotNull Data data) {
    TableDiffResult res = new TableDiffResult();
    // When only one table is empty, a single block covering every row is reported. When both are
    // empty, the result has no differences.
    if (data.table1.isEmpty() || data.table2.isEmpty()) {
      if (!data.table1.isEmpty() || !data.table2.isEmpty()) {
        res.rowDiff.add(Pair.create(new RowDiffRange(0, data.table1.size(), 0, data.table2.size()), false));
      }
      return res;
    }

    boolean skip = findColumnsToSkip(data, res.skippedCols1, res.skippedCols2);
    if (skip) {
      data = data.skipped(res.skippedCols1, res.skippedCols2);
    }

    // After skipping, both first rows must have the same width, since processSameCols compares
    // cells by position.
    assert data.table1.get(0).size() == data.table2.get(0).size();
    TableDiffResult subRes = processSameCols(data);
    // Without skipping, the sub-result is already in original coordinates. Otherwise apply()
    // rewrites its column indices through the skipped lists.
    return !skip ? subRes : res.apply(subRes);
  }

  private static boolean findColumnsToSkip(@NotNull Data data,
                                           @NotNull TIntArrayList cols1,
                                           @NotNull TIntArrayList cols2) {
    if (data.table1.get(0).size() == data.table2.get(0).size()) {
      return false;
    }

    // When insertion detection is off, the trailing extra columns of the wider table are dropped.
    if (!data.settings.detectColumnInsertion) {
      int s1 = data.table1.get(0).size();
      int s2 = data.table2.get(0).size();
      if (s1 < s2) {
        for (int i = s1; i < s2; i++) {
          cols2.add(i);
        }
      }
      else {
        for (int i = s2; i < s1; i++) {
          cols1.add(i);
        }
      }
      return true;
    }

    int m = Math.min(data.table1.get(0).size(), data.table2.get(0).size());
    // This is the number of equal cells two sample rows need in order to be paired. For example, a
    // minimum width of 5 with a threshold of 2 gives 3. The value never drops below 1.
    int shouldMatch = Math.max(1, m - data.settings.columnMismatchThreshold);

    List<List<Object>> fuzzy1 = data.table1.subList(0, Math.min(data.table1.size(), data.settings.columnDetectionSample));
    List<List<Object>> fuzzy2 = data.table2.subList(0, Math.min(data.table2.size(), data.settings.columnDetectionSample));

    // The comparator runs a cell-level diff between two rows and adds up the lengths of the
    // unchanged runs. It yields 0 once that sum reaches shouldMatch, and 1 otherwise.
    DiffIterable diff = DiffAlgo.diff(fuzzy1, fuzzy2, (o1, o2) -> {
      FairDiffIterable diff1 = DiffIterableUtil.diff(o1, o2, data.indicator);
      int matched = 0;
      for (Iterator<Range> it = diff1.unchanged(); it.hasNext(); ) {
        Range range = it.next();
        matched += range.end1 - range.start1;
      }
      return matched >= shouldMatch ? 0 : 1;
    });

    int[] changes1 = new int[data.table1.get(0).size()];
    int[] changes2 = new int[data.table2.get(0).size()];

    // For every pair of sample rows that were matched, each column inside a changed cell range
    // gets one more vote. Columns that differ most often are then treated as the inserted ones.
    for (Iterator<Range> it = diff.unchanged(); it.hasNext(); ) {
      Range range = it.next();
      assert range.end1 - range.start1 == range.end2 - range.start2;
      for (int i = 0; i < range.end1 - range.start1; i++) {
        FairDiffIterable columnsDiff = DiffIterableUtil.diff(fuzzy1.get(range.start1 + i),
                                                             fuzzy2.get(range.start2 + i),
                                                             data.indicator);
        for (Iterator<Range> it2 = columnsDiff.changes(); it2.hasNext(); ) {
          Range columnsRange = it2.next();
          for (int k = columnsRange.start1; k < columnsRange.end1; k++) changes1[k]++;
          for (int k = columnsRange.start2; k < columnsRange.end2; k++) changes2[k]++;
        }
      }
    }

    // d is the width difference. The wider table loses exactly |d| columns, chosen as its
    // most-changed columns.
    int d = data.table1.get(0).size() - data.table2.get(0).size();
    if (d < 0) {
      findNMax(changes2, -d, cols2);
    }
    else {
      findNMax(changes1, d, cols1);
    }

    return true;
  }

  /**
   * Marks the n highest counts. On ties, the lowest index wins because the comparison is strict.
   * Marked indices are emitted in ascending order, so maxIds is sorted. The assert fails if n is
   * larger than data.length.
   */
  private static void findNMax(@NotNull int[] data, int n, @NotNull TIntArrayList maxIds) {
    boolean[] maxes = new boolean[data.length];
    for (int i = 0; i < n; i++) {
      int max = Integer.MIN_VALUE;
      int maxi = -1;
      for (int j = 0; j < data.length; j++) {
        if (!maxes[j] && max < data[j]) {
          max = data[j];
          maxi = j;
        }
      }
      assert maxi != -1;
      maxes[maxi] = true;
    }
    for (int i = 0; i < maxes.length; i++) {
      if (maxes[i]) maxIds.add(i);
    }
  }


  private static TableDiffResult processSameCols(@NotNull Data data) {
    TableDiffResult result = new TableDiffResult();
    DiffIterable diff = DiffIterableUtil.diff(data.table1, data.table2, data.indicator);
    for (Iterator<Range> it = diff.changes(); it.hasNext(); ) {
      // With a threshold of 0, fuzzy matching could only pair rows that are exactly equal, so the
      // changed blocks are reported as they are.
      if (data.settings.columnMismatchThreshold > 0) {
        appendFuzzyMatch(it.next(), data, result);
      }
      else {
        appendUnmatched(0, 0, it.next(), false, result);
      }
    }
    return result;
  }

  private static void appendUnmatched(int s1,
                                      int s2,
                                      @NotNull Range rg,
                                      boolean fuzzy,
                                      @NotNull TableDiffResult result) {
    result.rowDiff.add(Pair.create(new RowDiffRange(s1 + rg.start1, s1 + rg.end1, s2 + rg.start2, s2 + rg.end2),
                                   fuzzy));
  }

  private static void appendFuzzyMatch(@NotNull Range rg,
                                       @NotNull Data data,
                                       @NotNull TableDiffResult result) {
    // The comparator yields 0 when two equal-width rows differ in at most columnMismatchThreshold
    // cells. Rows of different widths, or rows with more mismatches, give -1.
    DiffIterable fuzzyDiff = DiffAlgo.diff(
      data.table1.subList(rg.start1, rg.end1),
      data.table2.subList(rg.start2, rg.end2),
      (a, b) -> {
        if (a.size() != b.size()) return -1;
        int mismatches = 0;
        for (int i = 0; i < a.size(); i++) {
          if (!Comparing.equal(a.get(i), b.get(i))) {
            mismatches++;
          }
          if (mismatches > data.settings.columnMismatchThreshold) return -1;
        }
        return 0;
      });
    // Unmatched ranges in a block are appended before its fuzzy-matched ranges, so rowDiff is not
    // ordered by row position. Offsets rg.start1 and rg.start2 turn indices relative to the block
    // into table indices.
    for (Iterator<Range> it = fuzzyDiff.changes(); it.hasNext(); ) {
      appendUnmatched(rg.start1, rg.start2, it.next(), false, result);
    }
    for (Iterator<Range> it = fuzzyDiff.unchanged(); it.hasNext(); ) {
      Range rg2 = it.next();
      appendUnmatched(rg.start1, rg.start2, rg2, true, result);

      assert rg2.end1 - rg2.start1 == rg2.end2 - rg2.start2;
      for (int i = 0; i < rg2.end1 - rg2.start1; i++) {
        // Absolute row indices inside the narrowed tables. Each unequal cell in a fuzzy-paired row
        // becomes one CellDiff at the same column on both sides.
        int row1 = rg.start1 + rg2.start1 + i;
        int row2 = rg.start2 + rg2.start2 + i;
        for (int j = 0; j < data.table1.get(row1).size(); j++) {
          if (!Comparing.equal(data.table1.get(row1).get(j), data.table2.get(row2).get(j))) {
            result.cellDiff.add(new CellDiff(row1, j, row2, j));
          }
        }
      }
    }
  }
}
