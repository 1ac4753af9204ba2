/*
 * Holds the operation id that OracleRecompileOperation passes to its base class; the private
 * constructor prevents instances.
 */
package com.intellij.database.schemaEditor.operations.oracle;

import com.intellij.database.schemaEditor.generation.DdlOperation;

public final class OracleRecompileOperationStuff {
  /** Recompiling stored Oracle objects (ALTER … COMPILE). */
  public static final DdlOperation ORACLE_RECOMPILE_OPERATION = new DdlOperation("oracle-recompile");

  private OracleRecompileOperationStuff() {
  }
}
