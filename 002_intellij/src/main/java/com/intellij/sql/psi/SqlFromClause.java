/*
 * Models the FROM clause of a query.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * FROM ...
 */
public interface SqlFromClause extends SqlQueryClause {
  /**
   * The expression after FROM; may be null.
   */
  @Nullable
  SqlExpression getFromExpression();
}
