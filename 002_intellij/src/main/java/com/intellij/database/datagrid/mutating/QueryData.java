package com.intellij.database.datagrid.mutating;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;

/** The statements of one data change (insert, update or delete of grid rows), run together. */
public final class QueryData implements Iterable<RowUpdateData> {
  private final List<RowUpdateData> myUpdateData;

  public QueryData(@NotNull List<RowUpdateData> updateData) {
    myUpdateData = updateData;
  }

  @NotNull
  public List<RowUpdateData> getUpdateData() {
    return myUpdateData;
  }

  public int size() {
    return myUpdateData.size();
  }

  /** The SQL of all statements, each ended by ";" and a line break (for logs and messages). */
  @NotNull
  public String getFullSql() {
    // Statements "A" and "B" give "A;\nB;\n". No statements give "".
    StringBuilder sb = new StringBuilder();
    for (RowUpdateData data : myUpdateData) {
      sb.append(data.getQueryData().getSql()).append(";\n");
    }
    return sb.toString();
  }

  @NotNull
  @Override
  public Iterator<RowUpdateData> iterator() {
    return myUpdateData.iterator();
  }
}
