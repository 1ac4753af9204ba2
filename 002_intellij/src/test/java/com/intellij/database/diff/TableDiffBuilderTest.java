/*
 * Checks how two lists of rows are diffed into row ranges and changed cells. A helper sets two
 * things for each run: whether inserted columns are sought, and how many mismatching cells still
 * let two rows pair up. The results are flattened to strings for comparison. The first test runs
 * the same data exactly and then fuzzily. The second shows an inserted column being found, against
 * every row differing when that search is off.
 */
package com.intellij.database.diff;

import com.intellij.database.diff.TableDiffBuilder.DiffType;
import com.intellij.database.diff.TableDiffBuilder.TableDiffResult;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The data diff of two result sets: inserted, removed and changed rows, changed cells, inserted columns.
 */
public class TableDiffBuilderTest {
  /**
   * Copies the two knobs into fresh settings and runs the diff with an empty progress indicator.
   */
  private static TableDiffResult diff(List<List<Object>> t1, List<List<Object>> t2, boolean detectColumns, int mismatches) {
    TableDiffSettingsHolder.Settings settings = new TableDiffSettingsHolder.Settings();
    settings.detectColumnInsertion = detectColumns;
    settings.columnMismatchThreshold = mismatches;
    return TableDiffBuilder.process(new TableDiffBuilder.Data(t1, t2, settings, new EmptyProgressIndicator()));
  }

  private static List<String> rows(TableDiffResult result) {
    List<String> list = new ArrayList<>();
    for (var p : result.rowDiff) {
      // Each range is written as its type, then begin-end in the first table and begin-end in the
      // second. The asserted values treat ends as exclusive: REPLACE 1-3/1-2 covers rows 1 and 2
      // of t1 (bob, cy) and row 1 of t2 (BOB).
      list.add(p.first.getType() + " " + p.first.begin1 + "-" + p.first.end1 + "/" + p.first.begin2 + "-" + p.first.end2);
    }
    return list;
  }

  private static List<String> cells(TableDiffResult result) {
    List<String> list = new ArrayList<>();
    // A changed cell is written as row:column in the first table, then row:column in the second,
    // so 1:1/1:1 is bob against BOB.
    for (TableDiffBuilder.CellDiff c : result.cellDiff) list.add(c.row1 + ":" + c.col1 + "/" + c.row2 + ":" + c.col2);
    return list;
  }

  @Test
  public void rowsAndCells() {
    List<List<Object>> t1 = List.of(List.of(1, "ann"), List.of(2, "bob"), List.of(3, "cy"), List.of(4, "dee"));
    List<List<Object>> t2 = List.of(List.of(1, "ann"), List.of(2, "BOB"), List.of(4, "dee"), List.of(5, "eve"));
    // With no mismatch allowed, bob and BOB differ, so bob and cy are replaced by BOB as one range
    // and eve is inserted after dee. Replaced rows report no cell differences.
    TableDiffResult exact = diff(t1, t2, true, 0);
    assertEquals(List.of("REPLACE 1-3/1-2", "INSERT 4-4/3-4"), rows(exact));
    assertEquals(List.of(), cells(exact));
    TableDiffResult fuzzy = diff(t1, t2, true, 1);
    // one mismatch allowed: bob and BOB pair up (flagged fuzzy) with their changed cell, cy is removed
    assertEquals(List.of("REMOVE 2-3/2-2", "REPLACE 1-2/1-2", "INSERT 4-4/3-4"), rows(fuzzy));
    assertTrue(fuzzy.rowDiff.get(1).second);
    assertEquals(List.of("1:1/1:1"), cells(fuzzy));
  }

  @Test
  public void anInsertedColumnIsFoundOrEveryRowDiffers() {
    List<List<Object>> t1 = List.of(List.of(1, "ann"), List.of(2, "bob"));
    List<List<Object>> t2 = List.of(List.of(1, "x", "ann"), List.of(2, "y", "bob"));
    // With detection on, the middle column of t2 is taken as inserted and skipped; the rows then
    // match and no row range is reported.
    TableDiffResult found = diff(t1, t2, true, 0);
    assertEquals(List.of(), rows(found));
    assertEquals("the inserted column", 1, found.skippedCols2.size());
    assertEquals(1, found.skippedCols2.get(0));
    // With detection off, the third column of t2 is skipped, so ann is compared with x and bob
    // with y, and both rows land in a single REPLACE.
    TableDiffResult off = diff(t1, t2, false, 0);
    assertEquals("the trailing column is left out and the rest compared", List.of("REPLACE 0-2/0-2"), rows(off));
    assertEquals(2, off.skippedCols2.get(0));
  }
}
