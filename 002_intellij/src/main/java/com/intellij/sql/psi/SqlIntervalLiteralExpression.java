package com.intellij.sql.psi;

/**
 * INTERVAL literal.
 */
public interface SqlIntervalLiteralExpression extends SqlLiteralExpression {
}
