/*
 * Models MERGE as a DML statement with target and source clauses.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * MERGE.
 */
public interface SqlMergeStatement extends SqlDmlStatement {
  /**
   * May be null, like the target and source below.
   */
  @Nullable
  SqlDmlInstruction getMergeInstruction();

  @Nullable
  SqlClause getTarget();

  @Nullable
  SqlClause getSource();
}
