package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * Loads pages of a grid's data. Each call ends with a request-finished notification for the source.
 */
public interface GridLoader<R, C> {
  void reloadCurrentPage(@NotNull GridRequestSource<R, C> source);

  void loadNextPage(@NotNull GridRequestSource<R, C> source);

  void loadPreviousPage(@NotNull GridRequestSource<R, C> source);

  void loadLastPage(@NotNull GridRequestSource<R, C> source);

  void loadFirstPage(@NotNull GridRequestSource<R, C> source);

  /**
   * Loads the page starting at the 1-based row number.
   */
  void load(@NotNull GridRequestSource<R, C> source, int rowDataIdx);

  void updateTotalRowCount(@NotNull GridRequestSource<R, C> source);

  void applyFilter(@NotNull GridRequestSource<R, C> source);
}
