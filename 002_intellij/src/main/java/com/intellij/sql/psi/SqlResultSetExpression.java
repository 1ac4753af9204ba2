package com.intellij.sql.psi;

/**
 * An expression that gives a result set (a query).
 */
public interface SqlResultSetExpression extends SqlExpression {
}
