package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * A position as shown in the grid, after sorting of rows and moving of columns.
 */
public final class ViewIndex<T> extends Index {
  ViewIndex(int value, boolean row) {
    super(value, row);
  }

  /**
   * The value is not checked. Use isValid against the grid.
   */
  @NotNull
  public static ViewIndex<DataConsumer.Row> forRow(@NotNull DataGrid grid, int value) {
    return new ViewIndex<>(value, true);
  }

  @NotNull
  public static ViewIndex<DataConsumer.Column> forColumn(@NotNull DataGrid grid, int value) {
    return new ViewIndex<>(value, false);
  }

  /**
   * Translates through the grid's current row order or column order; a position outside the view
   * gives an invalid (negative) model index.
   */
  @NotNull
  public ModelIndex<T> toModel(@NotNull DataGrid grid) {
    return new ModelIndex<>(row ? grid.rowToModel(value) : grid.columnToModel(value), row);
  }

  /**
   * Bounded by the grid's shown row or column count, not by the model's.
   */
  public boolean isValid(@NotNull DataGrid grid) {
    return value >= 0 && value < (row ? grid.getRowCount() : grid.getColumnCount());
  }
}
