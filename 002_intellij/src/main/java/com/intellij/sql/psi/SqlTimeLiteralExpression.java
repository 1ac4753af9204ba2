package com.intellij.sql.psi;

/**
 * DATE, TIME or TIMESTAMP literal.
 */
public interface SqlTimeLiteralExpression extends SqlLiteralExpression {
}
