/*
 * Builds the PostgreSQL set of DDL operations by adding generators for routine alter and rename,
 * table truncate and materialized view refresh on top of the dialect's default builder.
 */
package com.intellij.database.schemaEditor.operations.postgres;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.schemaEditor.operations.AlterRoutineOperation;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;

import org.jetbrains.annotations.NotNull;

public class PgDdlOperationsBuilder extends DasDdlOperations.DefaultDdlOperationsBuilder {
  public PgDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
    super(dialect);
    addOp(AlterRoutineOperation.class);
    addOp(PgRenameRoutineOperation.class);
    addOp(PgTruncateTableOperation.class);
    addOp(PgRefreshMaterializedViewOperation.class);
    // Adds REFRESH_MATERIALIZED_VIEW to the selection set kept under REFRESH.
    addSels(DasDdlOperations.REFRESH).add(DasDdlOperations.REFRESH_MATERIALIZED_VIEW);
  }
}
