package com.intellij.database.run.ui.grid.selection;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DbImplUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Selects the cells that hold the same value as the selected cell, one after another (in the order
 * shown, row by row) or all at once, like "select next occurrence" in an editor. The grid selects
 * the rows and columns of the cells found.
 */
public class GridSelectionTracker {
  /**
   * SELECT_NEXT adds the next match and UNSELECT_PREVIOUS drops the last match added, but never
   * the starting cell. SELECT_ALL keeps the start and adds every later match.
   */
  public enum Operation {
    SELECT_NEXT,
    UNSELECT_PREVIOUS,
    SELECT_ALL
  }

  private final DataGrid myGrid;
  /** Found cells as view positions {row, column}; the first is the cell the search started from. */
  private final List<int[]> myOccurrences = new ArrayList<>();

  public GridSelectionTracker(@NotNull DataGrid grid) {
    myGrid = grid;
  }

  public boolean canPerformOperation(@NotNull Operation operation) {
    // The starting cell can't be unselected, so undoing needs at least one cell found after it.
    if (operation == Operation.UNSELECT_PREVIOUS) return isTracking() && myOccurrences.size() > 1;
    return leadCell() != null;
  }

  public void performOperation(@NotNull Operation operation) {
    // Once the user has changed the selection, a new search starts from the current lead cell.
    if (!isTracking()) {
      myOccurrences.clear();
      int[] lead = leadCell();
      if (lead == null) return;
      myOccurrences.add(lead);
    }
    switch (operation) {
      case SELECT_NEXT:
        // The search resumes after the last cell found, which keeps the order shown. If nothing
        // follows, the same selection is applied again.
        int[] next = findNext(myOccurrences.get(myOccurrences.size() - 1));
        if (next != null) myOccurrences.add(next);
        break;
      case UNSELECT_PREVIOUS:
        if (myOccurrences.size() > 1) myOccurrences.remove(myOccurrences.size() - 1);
        break;
      case SELECT_ALL:
        // Cells before the start are never searched, so SELECT_ALL covers only the start and what
        // follows it.
        int[] first = myOccurrences.get(0);
        myOccurrences.clear();
        myOccurrences.add(first);
        for (int[] cell = findNext(first); cell != null; cell = findNext(cell)) myOccurrences.add(cell);
        break;
    }
    select();
  }

  /**
   * Still the selection this tracker made (the user has not selected something else since).
   */
  private boolean isTracking() {
    if (myOccurrences.isEmpty()) return false;
    ModelIndexSet<DataConsumer.Row> rows = myGrid.getSelectionModel().getSelectedRows();
    int[] first = myOccurrences.get(0);
    // Only the starting row is checked. A new selection that still contains that row counts as
    // this tracker's own.
    return rows.contains(ModelIndex.forRow(myGrid, myGrid.rowToModel(first[0])));
  }

  private int[] leadCell() {
    ModelIndex<DataConsumer.Row> row = myGrid.getSelectionModel().getSelectedRow();
    ModelIndex<DataConsumer.Column> column = myGrid.getSelectionModel().getSelectedColumn();
    // Null when nothing is selected or the cell has no view position, which shows as a negative
    // index.
    if (!row.isValid(myGrid) || !column.isValid(myGrid)) return null;
    int viewRow = myGrid.rowToView(row.asInteger());
    int viewColumn = myGrid.columnToView(column.asInteger());
    return viewRow < 0 || viewColumn < 0 ? null : new int[]{viewRow, viewColumn};
  }

  /**
   * The next cell after the given one (row by row, not wrapping) with the first occurrence's value
   * and not found yet.
   */
  private int[] findNext(int @NotNull [] after) {
    // Cells are compared with the first cell's current value, edits included.
    Object pattern = valueAt(myOccurrences.get(0));
    int rows = myGrid.getRowCount();
    int columns = myGrid.getColumnCount();
    for (int r = after[0]; r < rows; r++) {
      // Only the starting row begins after the given column; later rows start at column 0. The
      // search never wraps back to row 0.
      for (int c = r == after[0] ? after[1] + 1 : 0; c < columns; c++) {
        int[] cell = {r, c};
        if (DbImplUtil.valuesEqual(valueAt(cell), pattern) && !isFound(cell)) return cell;
      }
    }
    return null;
  }

  private boolean isFound(int @NotNull [] cell) {
    for (int[] found : myOccurrences) {
      if (found[0] == cell[0] && found[1] == cell[1]) return true;
    }
    return false;
  }

  private Object valueAt(int @NotNull [] cell) {
    GridModel<DataConsumer.Row, DataConsumer.Column> model = myGrid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS);
    return model.getValueAt(ModelIndex.forRow(myGrid, myGrid.rowToModel(cell[0])), ModelIndex.forColumn(myGrid, myGrid.columnToModel(cell[1])));
  }

  private void select() {
    // Rows and columns go into separate sets, converted back to model indices. Which row went with
    // which column is not passed on.
    int[] rows = myOccurrences.stream().mapToInt(cell -> myGrid.rowToModel(cell[0])).toArray();
    int[] columns = myOccurrences.stream().mapToInt(cell -> myGrid.columnToModel(cell[1])).toArray();
    myGrid.getSelectionModel().setSelection(ModelIndexSet.forRows(myGrid, rows), ModelIndexSet.forColumns(myGrid, columns));
  }
}
