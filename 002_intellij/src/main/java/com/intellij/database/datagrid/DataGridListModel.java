package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The list model of a result set: cells are read and written through the column's number.
 */
public class DataGridListModel extends GridListModelBase<DataConsumer.Row, DataConsumer.Column> {
  @Nullable
  @Override
  protected Object getValueAt(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    // Reads by the column's number, so a number past the row's values gives null instead of
    // failing.
    return column.getValue(row);
  }

  @Override
  protected void setValueAt(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, @Nullable Object value) {
    // Writing needs the column's number inside the row's values.
    column.setValue(row, value);
  }
}
