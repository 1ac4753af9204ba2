package com.intellij.database.datagrid;

import com.intellij.database.run.ui.DataAccessType;

import org.jetbrains.annotations.NotNull;

/**
 * A position in the grid model (as loaded), as opposed to a {@link ViewIndex}, the position shown on
 * screen after sorting and column moves.
 */
public final class ModelIndex<T> extends Index {
  ModelIndex(int value, boolean row) {
    super(value, row);
  }

  /**
   * The model or grid argument only fixes the type parameter. The value is not checked here, so
   * callers use isValid.
   */
  @NotNull
  public static <R> ModelIndex<R> forRow(@NotNull GridModel<R, ?> model, int value) {
    return new ModelIndex<>(value, true);
  }

  @NotNull
  public static <C> ModelIndex<C> forColumn(@NotNull GridModel<?, C> model, int value) {
    return new ModelIndex<>(value, false);
  }

  @NotNull
  public static ModelIndex<DataConsumer.Row> forRow(@NotNull DataGrid grid, int value) {
    return new ModelIndex<>(value, true);
  }

  @NotNull
  public static ModelIndex<DataConsumer.Column> forColumn(@NotNull DataGrid grid, int value) {
    return new ModelIndex<>(value, false);
  }

  /**
   * A row index is valid below the model's row count, a column index below its column count.
   */
  public boolean isValid(@NotNull GridModel<?, ?> model) {
    return value >= 0 && value < (row ? model.getRowCount() : model.getColumnCount());
  }

  /**
   * Checked against the model that includes pending changes, so the count there is what bounds the
   * index.
   */
  public boolean isValid(@NotNull DataGrid grid) {
    return isValid(grid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS));
  }

  /**
   * Where the row or column is shown; invalid (-1) when it is not shown.
   */
  @NotNull
  public ViewIndex<T> toView(@NotNull DataGrid grid) {
    return new ViewIndex<>(row ? grid.rowToView(value) : grid.columnToView(value), row);
  }
}
