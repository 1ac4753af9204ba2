package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Who asked for a grid request: the grid (if any) and the caller's own token, which listeners
 * compare by identity or inspect (e.g. a {@code DataGridRequestSource} callback).
 */
public final class GridRequestSource<R, C> {
  @Nullable public final DataGrid grid;
  @Nullable public final Object source;

  public GridRequestSource(@Nullable DataGrid grid, @Nullable Object source) {
    this.grid = grid;
    this.source = source;
  }

  /**
   * Fixes the type parameters to the grid's own row and column types. toString shows only the
   * caller's token, not the grid.
   */
  @NotNull
  public static GridRequestSource<DataConsumer.Row, DataConsumer.Column> create(@Nullable DataGrid grid, @Nullable Object source) {
    return new GridRequestSource<>(grid, source);
  }

  @Override
  public String toString() {
    return "GridRequestSource(" + source + ")";
  }
}
