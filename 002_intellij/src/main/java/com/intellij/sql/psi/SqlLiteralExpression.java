package com.intellij.sql.psi;

/**
 * A literal.
 */
public interface SqlLiteralExpression extends SqlExpression {
}
