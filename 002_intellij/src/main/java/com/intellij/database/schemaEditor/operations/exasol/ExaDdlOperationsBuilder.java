/*
 * Builds the Exasol operation set from the dialect's base operations, then adds a generic
 * routine-alter operation and an Exasol rename-routine generator as classes when constructed.
 */
package com.intellij.database.schemaEditor.operations.exasol;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.schemaEditor.operations.AlterRoutineOperation;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;

import org.jetbrains.annotations.NotNull;

public class ExaDdlOperationsBuilder extends DasDdlOperations.DefaultDdlOperationsBuilder {

  public ExaDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
    super(dialect);
    addOp(AlterRoutineOperation.class);
    addOp(ExaRenameRoutineOperation.class);
  }
}
