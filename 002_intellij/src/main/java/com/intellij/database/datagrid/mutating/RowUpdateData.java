package com.intellij.database.datagrid.mutating;

import org.jetbrains.annotations.NotNull;

/** A row statement and the number of rows it is expected to change. */
public final class RowUpdateData {
  private final RowQueryData myQueryData;
  private final int myUpdateCount;

  public RowUpdateData(@NotNull RowQueryData queryData, int updateCount) {
    myQueryData = queryData;
    myUpdateCount = updateCount;
  }

  @NotNull
  public RowQueryData getQueryData() {
    return myQueryData;
  }

  /**
   * The count given when the statement was built, not what the database reported.
   */
  public int getUpdateCount() {
    return myUpdateCount;
  }
}
