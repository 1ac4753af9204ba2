/*
 * Exposes the WITH body, which may be null, and whether RECURSIVE was written.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * WITH [RECURSIVE] name AS (...), ...
 */
public interface SqlWithClause extends SqlClause {
  @Nullable
  SqlExpression getWithExpression();

  boolean isRecursive();
}
