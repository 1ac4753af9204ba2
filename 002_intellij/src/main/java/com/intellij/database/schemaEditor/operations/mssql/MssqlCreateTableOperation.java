/*
 * Extends table creation for SQL Server. After the base create-table operations are registered,
 * one ALTER_COMMENT operation is added for each column that has a comment, with no user data
 * attached.
 */
package com.intellij.database.schemaEditor.operations.mssql;

import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MssqlCreateTableOperation extends DasDdlOperations.CreateTableOperation {

  @Override
  public @NotNull DdlGenerator addToBuilder(@NotNull DdlGenerator generator,
                                            @NotNull DdlGraphBuilder builder,
                                            @NotNull DeTable das,
                                            @Nullable UserDataHolder data) {
    // The base operations for the table are registered before any per-column comment operations.
    super.addToBuilder(generator, builder, das, data);

    // column comments are added as separate operations after the table is created
    for (DeColumn column: das.columns) {
      // Columns with a null comment get no operation. For example, a three-column table with one
      // commented column adds exactly one.
      if (column.comment != null) {
        // Null data carries no ALTER_TO target, so the column's comment is written as a new
        // comment rather than as an alteration.
        generator.addOperation(builder, DdlOperation.ALTER_COMMENT, column, null);
      }
    }
    return generator;
  }
}
