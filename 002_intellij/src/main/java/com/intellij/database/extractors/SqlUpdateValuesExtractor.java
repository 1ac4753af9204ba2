package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes each row as an UPDATE statement: {@code UPDATE t SET a = 1, b = 'x' WHERE id = 7;}.
 * The WHERE clause compares the primary key columns of the table when the table is known and all
 * of them are among the written columns (they are then left out of SET); otherwise it compares
 * all written columns. NULL is compared with IS NULL.
 */
public class SqlUpdateValuesExtractor extends SqlInsertValuesExtractor {
  public SqlUpdateValuesExtractor(@NotNull ObjectFormatter converter, @Nullable DasTable table) {
    super(converter, table);
  }

  @Override
  protected void writeStatement(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull String tableName,
                                @NotNull DataConsumer.Row row, @NotNull DataConsumer.Column[] columns) {
    List<DataConsumer.Column> keys = getKeyColumns(columns);
    List<DataConsumer.Column> values = new ArrayList<>();
    for (DataConsumer.Column column : columns) {
      // Without a usable key every column goes into SET.
      if (keys == null || !keys.contains(column)) values.add(column);
    }
    // When every written column is a key column, SET repeats them all, e.g. UPDATE t SET id = 7
    // WHERE id = 7.
    if (values.isEmpty()) values = ContainerUtil.newArrayList(columns);
    // Without a usable key, WHERE matches on every written column.
    List<DataConsumer.Column> where = keys != null ? keys : ContainerUtil.newArrayList(columns);

    out.append("UPDATE ").append(tableName).append(" SET ");
    for (int i = 0; i < values.size(); i++) {
      if (i > 0) out.append(", ");
      DataConsumer.Column column = values.get(i);
      out.append(quoteName(dialect, column.name)).append(" = ").append(getLiteral(dialect, row, column));
    }
    out.append(" WHERE ");
    for (int i = 0; i < where.size(); i++) {
      if (i > 0) out.append(" AND ");
      DataConsumer.Column column = where.get(i);
      String literal = getLiteral(dialect, row, column);
      // Only a real NULL gives the bare literal NULL; the text NULL comes quoted as 'NULL' and is
      // compared with =.
      out.append(quoteName(dialect, column.name)).append("NULL".equals(literal) ? " IS NULL" : " = " + literal);
    }
    out.append(";\n");
  }

  /** The written columns of the table's primary key, or null when there is none or some are not written. */
  @Nullable
  private List<DataConsumer.Column> getKeyColumns(@NotNull DataConsumer.Column[] columns) {
    DasTableKey key = DasUtil.getPrimaryKey(myTable);
    if (key == null) return null;
    // Key columns are matched to written columns by exact name.
    Set<String> names = ContainerUtil.newHashSet(key.getColumnsRef().names());
    List<DataConsumer.Column> result = new ArrayList<>();
    for (DataConsumer.Column column : columns) {
      if (names.contains(column.name)) result.add(column);
    }
    // All key columns must be written, since a partial key could match several rows; an empty key
    // also gives null.
    return result.size() == names.size() && !result.isEmpty() ? result : null;
  }
}
