/*
 * Emits one MySQL ALTER TABLE statement that moves columns by replaying the (from, to) index pairs
 * from REORDER_INSERTIONS on a copy of the FROM_ORDER list. Each move becomes a MODIFY COLUMN
 * clause that restates the full column definition and places the column FIRST or AFTER its new
 * left neighbour. If either data entry is missing or there are no insertions, the builder is
 * returned unchanged.
 */
package com.intellij.database.schemaEditor.operations.mysql;

import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlReorderColumnsOperation extends DasDdlOperations.ReorderColumnsOperation {
  @NotNull
  @Override
  public DdlBuilder generate(@NotNull DdlBuilder builder,
                             @NotNull DeTable table,
                             @Nullable UserDataHolder data,
                             @NotNull DdlBuildingContext context) {
    List<DeColumn> columns = FROM_ORDER.get(data);
    TIntArrayList insertions = REORDER_INSERTIONS.get(data);
    if (columns != null && insertions != null && !insertions.isEmpty()) {
      // Copied so that the removals and insertions below leave the FROM_ORDER list held in data
      // unchanged.
      columns = ContainerUtil.newArrayList(columns);
      builder.keywords("ALTER", "TABLE")
        .space().qualifiedRef(table)
        .newLine();
      // insertions hold (from, to) index pairs
      for (int i = 0; i + 1 < insertions.size(); i+=2) {
        if (i != 0) {
          builder.symbol(",").newLine();
        }
        int from = insertions.get(i);
        int to = insertions.get(i + 1);
        // The neighbour is read before the removal because 'to' indexes the list as it stands. For
        // example, with [a, b, c] and the pair (0, 2), after is b, a is removed and reinserted at
        // index 1 to give [b, a, c], and the clause ends with AFTER b.
        DeColumn after = to == 0 ? null : columns.get(to - 1);
        DeColumn column = columns.remove(from);
        columns.add(to < from ? to : to - 1, column);
        builder.space(2)
          .keywords("MODIFY", "COLUMN").space()
          .columnRef(column)
          .space();
        // MODIFY COLUMN needs the whole definition restated, or MySQL would reset the column's
        // type and attributes.
        MysqlDialect.INSTANCE.sqlAppendColumnDefinition(builder, column).space();
        if (after == null) {
          builder.keyword("FIRST");
        }
        else {
          builder.keyword("AFTER").space().columnRef(after);
        }
      }
      return builder.newStatement();
    }
    return builder;
  }
}
