package com.intellij.database.schemaEditor.operations.oracle;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the Oracle-specific operations: TRUNCATE with the materialized view log and storage
 * options, and recompiling stored objects.
 */
public class OracleDdlOperationsBuilder extends DasDdlOperations.DefaultDdlOperationsBuilder {
  public OracleDdlOperationsBuilder(@NotNull DatabaseDialect dialect) {
    super(dialect);
    // These are registered after super(dialect), on top of whatever the base builder sets up.
    addOp(OracleTruncateTableOperation.class);
    addOp(OracleRecompileOperation.class);
  }
}
