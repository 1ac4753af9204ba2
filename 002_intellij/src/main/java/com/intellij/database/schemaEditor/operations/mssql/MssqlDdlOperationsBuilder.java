/*
 * Builds the SQL Server operation set from the base dialect operations, then adds
 * recreate-or-rename generators for indexes, table keys and foreign keys, comment-aware table
 * creation, and the comment writer.
 */
package com.intellij.database.schemaEditor.operations.mssql;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;

import org.jetbrains.annotations.NotNull;

public class MssqlDdlOperationsBuilder extends DasDdlOperations.DefaultDdlOperationsBuilder {

  public MssqlDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
    super(dialect);
    addOp(MssqlRenameKIFKOperations.RecreateOrRenameIndexOperation.class);
    addOp(MssqlRenameKIFKOperations.RecreateOrRenameTableKeyOperation.class);
    addOp(MssqlRenameKIFKOperations.RecreateOrRenameForeignKeyOperation.class);
    addOp(MssqlCreateTableOperation.class);

    // Supplies the generator for the ALTER_COMMENT operations that table creation queues for each
    // column.
    addOp(MssqlAlterCommentOperation.class);
  }
}
