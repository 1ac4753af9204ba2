/*
 * Builds the SQLite set of DDL operations by starting from the dialect's default operations and
 * then registering five SQLite classes for alter, replace, begin, commit and truncate table.
 */
package com.intellij.database.schemaEditor.operations.sqlite;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;

import org.jetbrains.annotations.NotNull;

public class SqliteDdlOperationsBuilder extends DasDdlOperations.DefaultDdlOperationsBuilder {
  public SqliteDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
    super(dialect);
    addOp(SqliteAlterTableOperation.class);
    addOp(SqliteReplaceTableOperation.class);
    addOp(SqliteBeginTransactionOperation.class);
    addOp(SqliteCommitOperation.class);
    addOp(SqliteTruncateTableOperation.class);
  }
}
