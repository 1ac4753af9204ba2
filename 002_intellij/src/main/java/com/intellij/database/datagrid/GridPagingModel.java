package com.intellij.database.datagrid;

/**
 * Which part of a result the grid holds. Row numbers are 1-based; a page end below its start marks an
 * empty page.
 */
public interface GridPagingModel<R, C> {
  int getPageStart();

  /**
   * Start 21 with end 30 holds ten rows; start 1 with end 0 holds none.
   */
  int getPageEnd();

  /**
   * Zero or less means unlimited.
   */
  int getPageSize();

  void setPageSize(int pageSize);

  /**
   * May be only a lower bound; see isTotalRowCountPrecise.
   */
  int getTotalRowCount();

  /**
   * False while the total is only a lower bound (more rows may follow).
   */
  boolean isTotalRowCountPrecise();

  boolean isTotalRowCountUpdateable();

  boolean isFirstPage();

  boolean isLastPage();
}
