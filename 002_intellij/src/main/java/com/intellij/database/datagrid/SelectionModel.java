package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * The selected cells of a grid, in model indices.
 */
public interface SelectionModel<R, C> {
  @NotNull
  ModelIndexSet<R> getSelectedRows();

  @NotNull
  ModelIndexSet<C> getSelectedColumns();

  /**
   * The lead selected row; an invalid index when nothing is selected.
   */
  @NotNull
  ModelIndex<R> getSelectedRow();

  /**
   * The lead selected column, in the same way as getSelectedRow.
   */
  @NotNull
  ModelIndex<C> getSelectedColumn();

  int getSelectedRowCount();

  int getSelectedColumnCount();

  boolean hasSelection();

  void setRowSelection(@NotNull ModelIndex<R> row);

  void setRowSelection(@NotNull ModelIndexSet<R> rows);

  void setColumnSelection(@NotNull ModelIndexSet<C> columns);

  void setSelection(@NotNull ModelIndexSet<R> rows, @NotNull ModelIndexSet<C> columns);

  void selectWholeRow();

  void removeSelection();

  /**
   * Selects further cells holding the value of the selected one.
   */
  @NotNull
  com.intellij.database.run.ui.grid.selection.GridSelectionTracker getTracker();
}
