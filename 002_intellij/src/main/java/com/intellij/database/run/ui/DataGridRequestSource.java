/*
 * Completion callback for a grid data request. It holds the row and column index sets the request
 * covers, plus flags set while the request is processed: forced success, error reported and an
 * update count. requestComplete finishes it as either done or rejected. The grid constructor
 * covers the rows and columns obtained from ModelIndexSet.forRows and ModelIndexSet.forColumns.
 */
package com.intellij.database.run.ui;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.openapi.util.ActionCallback;

import org.jetbrains.annotations.NotNull;

public class DataGridRequestSource extends ActionCallback {
  private final ModelIndexSet<DataConsumer.Row> myRows;
  private final ModelIndexSet<DataConsumer.Column> myColumns;
  private int myUpdateCount;
  private boolean myErrorReported;
  private boolean myForceSuccess;

  public DataGridRequestSource(@NotNull DataGrid grid) {
    this(ModelIndexSet.forRows(grid), ModelIndexSet.forColumns(grid));
  }

  public DataGridRequestSource(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns) {
    myRows = rows;
    myColumns = columns;
  }

  public void requestComplete(boolean success) {
    // A false result rejects the callback; nothing here reads myForceSuccess.
    if (success) setDone();
    else setRejected();
  }

  public void setForceSuccess(boolean forceSuccess) {
    myForceSuccess = forceSuccess;
  }

  public boolean isForceSuccess() {
    return myForceSuccess;
  }

  public void setUpdateCount(int updateCount) {
    // The update count may be set only while it is still zero and the row set is non-empty; with
    // assertions off, a second call simply overwrites it.
    assert myUpdateCount == 0 && myRows.size() != 0;
    myUpdateCount = updateCount;
  }

  @NotNull
  public ModelIndexSet<DataConsumer.Row> getRows() {
    return myRows;
  }

  @NotNull
  public ModelIndexSet<DataConsumer.Column> getColumns() {
    return myColumns;
  }

  public int getUpdateCount() {
    return myUpdateCount;
  }

  public void setErrorReported() {
    myErrorReported = true;
  }

  public boolean isErrorReported() {
    return myErrorReported;
  }
}
