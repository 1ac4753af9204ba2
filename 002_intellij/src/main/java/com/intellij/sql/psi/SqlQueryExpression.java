/*
 * Exposes the two parts of a plain query, either of which may be null, so callers check both.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A query: SELECT ... FROM ...
 */
public interface SqlQueryExpression extends SqlResultSetExpression {
  @Nullable
  SqlTableExpression getTableExpression();

  @Nullable
  SqlSelectClause getSelectClause();
}
