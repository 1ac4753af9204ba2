/*
 * Builds the MySQL operation set: the default operations for the given dialect plus MySQL's own
 * column reorder and column create operations.
 */
package com.intellij.database.schemaEditor.operations.mysql;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;

import org.jetbrains.annotations.NotNull;

public class MysqlDdlOperationsBuilder extends DasDdlOperations.DefaultDdlOperationsBuilder {
  public MysqlDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
    super(dialect);
    addOp(MysqlReorderColumnsOperation.class);
    addOp(MysqlCreateColumnOperation.class);
  }
}
