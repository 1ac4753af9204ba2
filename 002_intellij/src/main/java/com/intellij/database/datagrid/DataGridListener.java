package com.intellij.database.datagrid;

import java.util.EventListener;

/**
 * Told about changes of a data grid: its selection, and its content (rows, columns or values of
 * the model).
 */
public interface DataGridListener extends EventListener {
  /**
   * Both callbacks do nothing by default, so a listener overrides only the ones it needs.
   */
  default void onSelectionChanged(DataGrid dataGrid) {
  }

  default void onContentChanged(DataGrid dataGrid) {
  }
}
