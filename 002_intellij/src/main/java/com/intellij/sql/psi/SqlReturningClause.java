package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * RETURNING ... of a DML statement.
 */
public interface SqlReturningClause extends SqlClause {
  /**
   * Null when no target expression was written or parsed.
   */
  @Nullable
  SqlExpression getTargetExpression();

  /** The row type of the returned expressions; null when there are none. */
  @Nullable
  SqlType getSqlType();
}
