/*
 * Sets up the Sybase DDL operation set by taking the default builder for the given dialect and
 * adding a routine alter operation and the Sybase routine rename operation.
 */
package com.intellij.database.schemaEditor.operations.sybase;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.schemaEditor.operations.AlterRoutineOperation;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;

import org.jetbrains.annotations.NotNull;

public class SybaseDdlOperationsBuilder extends DasDdlOperations.DefaultDdlOperationsBuilder {
  public SybaseDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
    super(dialect);
    addOp(AlterRoutineOperation.class);
    addOp(SybaseRenameRoutineOperation.class);
  }
}
