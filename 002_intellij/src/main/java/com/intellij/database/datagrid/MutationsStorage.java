package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.MutationData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pending cell changes by model row and column. Iterating gives the rows that hold a change, in
 * ascending order.
 */
public class MutationsStorage implements Iterable<Integer> {
  private final GridModel<DataConsumer.Row, DataConsumer.Column> myModel;
  private final int myColumnCapacity;
  private final Map<Integer, Map<Integer, MutationData>> myRows;

  /**
   * @param rowCapacity    rows expected to change before the storage grows
   * @param columnCapacity changed cells expected per row
   */
  public MutationsStorage(@NotNull GridModel<DataConsumer.Row, DataConsumer.Column> model, int rowCapacity, int columnCapacity) {
    myModel = model;
    myColumnCapacity = columnCapacity;
    myRows = new HashMap<>(rowCapacity);
  }

  @Nullable
  public MutationData get(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column) {
    Map<Integer, MutationData> cells = myRows.get(row.asInteger());
    return cells == null ? null : cells.get(column.asInteger());
  }

  /**
   * A null mutation removes the pending change of the cell; a row left without changes is dropped.
   */
  public void set(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column, @Nullable MutationData mutation) {
    // Clearing a cell of a row with no changes does nothing. Emptying a row removes it, which
    // keeps isModified(row) exact.
    if (mutation == null) {
      Map<Integer, MutationData> cells = myRows.get(row.asInteger());
      if (cells == null) return;
      cells.remove(column.asInteger());
      if (cells.isEmpty()) myRows.remove(row.asInteger());
    }
    else {
      // A row's cell map is created on its first change, sized for the expected number of changed
      // cells.
      myRows.computeIfAbsent(row.asInteger(), k -> new HashMap<>(myColumnCapacity)).put(column.asInteger(), mutation);
    }
  }

  public boolean isModified() {
    return !myRows.isEmpty();
  }

  public boolean isModified(@NotNull ModelIndex<DataConsumer.Row> row) {
    return myRows.containsKey(row.asInteger());
  }

  /**
   * Sorted ascending, since shiftUp and the iterator both depend on this order.
   */
  public int @NotNull [] getAffectedRows() {
    return myRows.keySet().stream().mapToInt(Integer::intValue).sorted().toArray();
  }

  /**
   * Drops the rows' changes without moving the rows below them; shiftUp does the moving.
   */
  public void delete(@NotNull List<ModelIndex<DataConsumer.Row>> rows) {
    for (ModelIndex<DataConsumer.Row> row : rows) {
      myRows.remove(row.asInteger());
    }
  }

  /**
   * Drops the changes of a removed row and moves the changes of every row below it up by one.
   */
  public void shiftUp(@NotNull ModelIndex<DataConsumer.Row> removedRow) {
    // Example: with changes at rows 2, 5 and 6, removing row 2 leaves changes at rows 4 and 5.
    int removed = removedRow.asInteger();
    myRows.remove(removed);
    // Ascending order matters: row r moves to r-1, which has already moved or been removed, so no
    // change is overwritten.
    for (int row : getAffectedRows()) {
      if (row > removed) myRows.put(row - 1, myRows.remove(row));
    }
  }

  public void clear() {
    myRows.clear();
  }

  /**
   * The columns a row's changes may address: those of the model.
   */
  public int columnCount() {
    return myModel.getColumnCount();
  }

  /**
   * Iterates over a snapshot of the affected rows, so calls to set during iteration do not change
   * it.
   */
  @NotNull
  @Override
  public Iterator<Integer> iterator() {
    return java.util.Arrays.stream(getAffectedRows()).iterator();
  }
}
