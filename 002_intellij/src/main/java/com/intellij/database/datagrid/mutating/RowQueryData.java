/*
 * Holds one statement's SQL text, the per-column parameter data and, when known, the grid row it
 * came from. Both size and iteration go over the column data, so a loop yields the values in
 * binding order. A RowUpdateData pairs this with an expected update count, and QueryData joins the
 * getSql results of its entries into one script.
 */
package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.DataConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;

/** A statement for one row: its SQL and the values for its parameters, in order. */
public final class RowQueryData implements Iterable<ColumnQueryData> {
  private final List<ColumnQueryData> myColumnsData;
  private final DataConsumer.Row myRow;
  private final String mySql;

  /**
   * The row may be null; the other two arguments are stored as given.
   */
  public RowQueryData(@NotNull List<ColumnQueryData> columnsData, @Nullable DataConsumer.Row row, @NotNull String sql) {
    myColumnsData = columnsData;
    myRow = row;
    mySql = sql;
  }

  @NotNull
  public List<ColumnQueryData> getColumnsData() {
    return myColumnsData;
  }

  @Nullable
  public DataConsumer.Row getRow() {
    return myRow;
  }

  @NotNull
  public String getSql() {
    return mySql;
  }

  /**
   * Counts parameter values, not rows.
   */
  public int size() {
    return myColumnsData.size();
  }

  @NotNull
  @Override
  public Iterator<ColumnQueryData> iterator() {
    return myColumnsData.iterator();
  }

  @Override
  public String toString() {
    return mySql + " " + myColumnsData;
  }
}
