/*
 * Stores rows and columns in two array lists and turns each change into a listener event.
 * setColumns, setRows, addRows, removeRows and setValueAt change the lists, then fire
 * columnsRemoved or columnsAdded, cellsUpdated, rowsAdded or rowsRemoved with the affected
 * indices. Reads by index check each ModelIndex and give null, or skip it, when it is out of
 * range. A load sets setUpdatingNow to true and then false, and the change to false fires
 * afterLastRowAdded.
 */
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid model over two lists. Subclasses say how a cell value is read from and written to a row.
 */
public abstract class GridListModelBase<R, C> implements GridModel<R, C> {
  private final List<R> myRows = new ArrayList<>();
  private final List<C> myColumns = new ArrayList<>();
  private final List<Listener<R, C>> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  /**
   * Only its change from true to false produces an event.
   */
  private boolean myUpdatingNow;

  @Nullable
  protected abstract Object getValueAt(@NotNull R row, @NotNull C column);

  protected abstract void setValueAt(@NotNull R row, @NotNull C column, @Nullable Object value);

  @Override
  public int getRowCount() {
    return myRows.size();
  }

  @Override
  public int getColumnCount() {
    return myColumns.size();
  }

  @Nullable
  @Override
  public R getRow(@NotNull ModelIndex<R> row) {
    // An invalid index gives null, not an exception, so getValueAt below also returns null, the
    // same as an empty cell.
    return row.isValid(this) ? myRows.get(row.asInteger()) : null;
  }

  @NotNull
  @Override
  public List<R> getRows() {
    // Copies before wrapping, so the caller gets a snapshot that later row changes do not affect.
    return Collections.unmodifiableList(new ArrayList<>(myRows));
  }

  @NotNull
  @Override
  public List<R> getRows(@NotNull ModelIndexSet<R> rows) {
    // Invalid indices are dropped, so the result can be shorter than the set.
    return rows.asIterable().filter(r -> r.isValid(this)).map(r -> myRows.get(r.asInteger())).toList();
  }

  @Nullable
  @Override
  public C getColumn(@NotNull ModelIndex<C> column) {
    return column.isValid(this) ? myColumns.get(column.asInteger()) : null;
  }

  @NotNull
  @Override
  public List<C> getColumns() {
    return Collections.unmodifiableList(new ArrayList<>(myColumns));
  }

  @NotNull
  @Override
  public List<C> getColumns(@NotNull ModelIndexSet<C> columns) {
    return columns.asIterable().filter(c -> c.isValid(this)).map(c -> myColumns.get(c.asInteger())).toList();
  }

  @NotNull
  @Override
  public ModelIndexSet<R> getRowIndices() {
    return ModelIndexSet.forRows(this, IntStream.range(0, getRowCount()).toArray());
  }

  @NotNull
  @Override
  public ModelIndexSet<C> getColumnIndices() {
    return ModelIndexSet.forColumns(this, IntStream.range(0, getColumnCount()).toArray());
  }

  @Nullable
  @Override
  public Object getValueAt(@NotNull ModelIndex<R> row, @NotNull ModelIndex<C> column) {
    R r = getRow(row);
    C c = getColumn(column);
    return r == null || c == null ? null : getValueAt(r, c);
  }

  public void setValueAt(@NotNull ModelIndex<R> row, @NotNull ModelIndex<C> column, @Nullable Object value) {
    R r = getRow(row);
    C c = getColumn(column);
    // Out-of-range cells are ignored without an event.
    if (r == null || c == null) return;
    setValueAt(r, c, value);
    fire(l -> l.cellsUpdated(ModelIndexSet.forRows(this, row.asInteger()), ModelIndexSet.forColumns(this, column.asInteger())));
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean allValuesEqualTo(@NotNull List<CellMutation> mutations) {
    for (CellMutation mutation : mutations) {
      ModelIndex<R> row = (ModelIndex<R>)(ModelIndex<?>)mutation.getRow();
      ModelIndex<C> column = (ModelIndex<C>)(ModelIndex<?>)mutation.getColumn();
      // The first invalid index or differing value returns false; an empty list returns true.
      if (!row.isValid(this) || !column.isValid(this)) return false;
      if (!DbImplUtil.valuesEqual(getValueAt(row, column), mutation.getValue())) return false;
    }
    return true;
  }

  @Override
  public boolean allValuesEqualTo(@NotNull ModelIndexSet<R> rows, @NotNull ModelIndexSet<C> columns, @Nullable Object value) {
    // If either set is empty the loops do nothing and the result is true.
    for (ModelIndex<R> row : rows.asIterable()) {
      for (ModelIndex<C> column : columns.asIterable()) {
        if (!row.isValid(this) || !column.isValid(this)) return false;
        if (!DbImplUtil.valuesEqual(getValueAt(row, column), value)) return false;
      }
    }
    return true;
  }

  @Override
  public boolean isUpdatingNow() {
    return myUpdatingNow;
  }

  public void setUpdatingNow(boolean updatingNow) {
    // Example: true then false fires afterLastRowAdded once; false then false fires nothing.
    boolean finished = myUpdatingNow && !updatingNow;
    myUpdatingNow = updatingNow;
    if (finished) fire(Listener::afterLastRowAdded);
  }

  /**
   * Replaces all columns; the rows are kept, so callers clear them first when the layout changes.
   */
  public void setColumns(@NotNull List<? extends C> columns) {
    if (!myColumns.isEmpty()) {
      // Captured before clearing, so the event names the old column positions.
      ModelIndexSet<C> removed = getColumnIndices();
      myColumns.clear();
      fire(l -> l.columnsRemoved(removed));
    }
    myColumns.addAll(columns);
    if (!columns.isEmpty()) {
      // After addAll the indices run from 0 to n-1, which are exactly the new columns because the
      // list was emptied first.
      ModelIndexSet<C> added = getColumnIndices();
      fire(l -> l.columnsAdded(added));
    }
  }

  /**
   * Writes rows in place from {@code startIdx} on, appending those past the end.
   */
  public void setRows(int startIdx, @NotNull List<? extends R> rows) {
    // startIdx may equal the size, which turns the call into a pure append.
    if (startIdx < 0 || startIdx > myRows.size()) throw new IndexOutOfBoundsException("start " + startIdx + ", size " + myRows.size());
    // Example: with 10 rows, startIdx 8 and 5 new rows, overwritten is 2. Rows 8 and 9 are
    // replaced and cellsUpdated names them across every column, then the other 3 are appended as
    // rows 10 to 12 with rowsAdded.
    int overwritten = Math.min(rows.size(), myRows.size() - startIdx);
    for (int i = 0; i < overwritten; i++) {
      myRows.set(startIdx + i, rows.get(i));
    }
    if (overwritten > 0) {
      ModelIndexSet<R> updated = ModelIndexSet.forRows(this, IntStream.range(startIdx, startIdx + overwritten).toArray());
      fire(l -> l.cellsUpdated(updated, getColumnIndices()));
    }
    addRows(rows.subList(overwritten, rows.size()));
  }

  public void addRows(@NotNull List<? extends R> rows) {
    if (rows.isEmpty()) return;
    int start = myRows.size();
    myRows.addAll(rows);
    ModelIndexSet<R> added = ModelIndexSet.forRows(this, IntStream.range(start, myRows.size()).toArray());
    fire(l -> l.rowsAdded(added));
  }

  public void removeRows(int firstRowIndex, int rowCount) {
    if (rowCount <= 0) return;
    // The indices are built before the rows go, so listeners receive the old positions. A range
    // past the end makes subList throw before any event is fired.
    ModelIndexSet<R> removed = ModelIndexSet.forRows(this, IntStream.range(firstRowIndex, firstRowIndex + rowCount).toArray());
    myRows.subList(firstRowIndex, firstRowIndex + rowCount).clear();
    fire(l -> l.rowsRemoved(removed));
  }

  /**
   * Removes the given rows; the rows after each removed one move up.
   */
  public void removeRows(@NotNull ModelIndexSet<R> rows) {
    int[] sorted = rows.asIterable().filter(r -> r.isValid(this)).map(Index::asInteger).toList()
      .stream().mapToInt(Integer::intValue).sorted().toArray();
    // Removing from the highest index down keeps the lower indices still to be removed in place.
    for (int i = sorted.length - 1; i >= 0; i--) {
      myRows.remove(sorted[i]);
    }
    if (sorted.length > 0) {
      // The event carries the positions the rows had before removal, in ascending order.
      ModelIndexSet<R> removed = ModelIndexSet.forRows(this, sorted);
      fire(l -> l.rowsRemoved(removed));
    }
  }

  @Override
  public void addListener(@NotNull Listener<R, C> listener, @NotNull Disposable disposable) {
    myListeners.add(listener);
    Disposer.register(disposable, () -> myListeners.remove(listener));
  }

  private void fire(@NotNull java.util.function.Consumer<Listener<R, C>> event) {
    // Calls the listeners on the calling thread, in the order they were added.
    for (Listener<R, C> listener : myListeners) {
      event.accept(listener);
    }
  }
}
