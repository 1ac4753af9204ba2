package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.DataConsumer;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A changed (inserted, updated or deleted) grid row with the column values that make the change. */
public final class RowMutation implements Comparable<RowMutation> {
  private final DataConsumer.Row myRow;
  private final List<ColumnQueryData> myData;

  public RowMutation(@NotNull DataConsumer.Row row, @NotNull List<ColumnQueryData> data) {
    myRow = row;
    myData = data;
  }

  @NotNull
  public DataConsumer.Row getRow() {
    return myRow;
  }

  @NotNull
  public List<ColumnQueryData> getData() {
    return myData;
  }

  /**
   * Mutations go out in row order, so the statements of a batch follow the grid's rows.
   */
  @Override
  public int compareTo(@NotNull RowMutation o) {
    // Integer.compare cannot overflow as subtraction could. Mutations of one row compare as equal,
    // so a stable sort keeps their given order.
    return Integer.compare(myRow.rowNum, o.myRow.rowNum);
  }
}
