/*
 * Yields the expressions of the VALUES rows as a JBIterable that is never null, so callers can
 * chain on it.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * VALUES (...), (...).
 */
public interface SqlValuesExpression extends SqlResultSetExpression {
  @NotNull
  JBIterable<SqlExpression> getExpressions();
}
