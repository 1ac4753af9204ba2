/*
 * Wraps a query with an optional trailing updatability clause; both accessors may return null.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A query statement.
 */
public interface SqlSelectStatement extends SqlStatement {
  @Nullable
  SqlQueryExpression getQueryExpression();

  @Nullable
  SqlUpdatabilityClause getUpdatabilityClause();
}
