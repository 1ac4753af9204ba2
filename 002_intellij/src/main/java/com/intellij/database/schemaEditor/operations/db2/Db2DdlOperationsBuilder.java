/*
 * Sets up the DB2 operation set by starting from the dialect's default DDL operations and adding a
 * DB2-specific truncate-table generator at construction.
 */
package com.intellij.database.schemaEditor.operations.db2;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;

import org.jetbrains.annotations.NotNull;

public class Db2DdlOperationsBuilder extends DasDdlOperations.DefaultDdlOperationsBuilder {

  public Db2DdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
    super(dialect);
    addOp(Db2TruncateTableOperation.class);
  }
}
