package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A query with a WITH clause.
 */
public interface SqlWithQueryExpression extends SqlQueryExpression {
  @Nullable
  SqlWithClause getWithClause();

  /**
   * Null when nothing is written after the WITH clause.
   */
  @Nullable
  SqlExpression getExpression();
}
