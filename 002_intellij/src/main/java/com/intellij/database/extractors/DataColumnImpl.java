/*
 * Adapts a DataConsumer.Column to DataColumn, reading its number and name directly, and hands the
 * wrapped column back to package code through getColumn.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;

import org.jetbrains.annotations.NotNull;

public class DataColumnImpl implements DataColumn {
  private final DataConsumer.Column myColumn;

  public DataColumnImpl(@NotNull DataConsumer.Column column) {
    myColumn = column;
  }

  @Override
  public int columnNumber() {
    return myColumn.columnNum;
  }

  @Override
  public @NotNull String name() {
    return myColumn.name;
  }

  @NotNull
  DataConsumer.Column getColumn() {
    return myColumn;
  }
}
