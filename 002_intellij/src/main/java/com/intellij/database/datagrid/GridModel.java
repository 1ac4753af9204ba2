/*
 * Defines read access to one result's rows, columns and cell values through ModelIndex and
 * ModelIndexSet, value comparisons against planned cell mutations, and a listener for structural
 * and cell changes. GridListModelBase implements it over two lists and fires these events.
 */
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.openapi.Disposable;

import java.util.EventListener;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rows and columns of one result, addressed by model indices.
 */
public interface GridModel<R, C> {
  int getRowCount();

  int getColumnCount();

  @Nullable
  R getRow(@NotNull ModelIndex<R> row);

  @NotNull
  List<R> getRows();

  @NotNull
  List<R> getRows(@NotNull ModelIndexSet<R> rows);

  @Nullable
  C getColumn(@NotNull ModelIndex<C> column);

  @NotNull
  List<C> getColumns();

  @NotNull
  List<C> getColumns(@NotNull ModelIndexSet<C> columns);

  @NotNull
  ModelIndexSet<R> getRowIndices();

  @NotNull
  ModelIndexSet<C> getColumnIndices();

  @Nullable
  Object getValueAt(@NotNull ModelIndex<R> row, @NotNull ModelIndex<C> column);

  boolean allValuesEqualTo(@NotNull List<CellMutation> mutations);

  boolean allValuesEqualTo(@NotNull ModelIndexSet<R> rows, @NotNull ModelIndexSet<C> columns, @Nullable Object value);

  /**
   * True between the columns and the last row of a load.
   */
  boolean isUpdatingNow();

  void addListener(@NotNull Listener<R, C> listener, @NotNull Disposable disposable);

  /**
   * Events report the affected indices; in GridListModelBase, removals report the positions the
   * rows or columns had before removal.
   */
  interface Listener<R, C> extends EventListener {
    void columnsAdded(@NotNull ModelIndexSet<C> columns);

    void columnsRemoved(@NotNull ModelIndexSet<C> columns);

    void rowsAdded(@NotNull ModelIndexSet<R> rows);

    void rowsRemoved(@NotNull ModelIndexSet<R> rows);

    void cellsUpdated(@NotNull ModelIndexSet<R> rows, @NotNull ModelIndexSet<C> columns);

    /**
     * The default does nothing, so listeners override it only when they must act once a load has
     * delivered its last row.
     */
    default void afterLastRowAdded() {
    }
  }
}
