/*
 * Models CREATE INDEX as both a statement and the index definition it creates.
 */
package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CREATE INDEX.
 */
public interface SqlCreateIndexStatement extends SqlCreateStatement, SqlIndexDefinition, SqlTargetContextProvider {
  /**
   * Reference to the indexed table; may be null.
   */
  @Nullable
  SqlReferenceExpression getTableReference();

  /**
   * References to the indexed columns; never null, possibly empty.
   */
  @NotNull
  List<SqlReferenceExpression> getColumnReferences();
}
