package com.intellij.sql.psi;

/**
 * String literals written next to each other.
 */
public interface SqlStringLiteralConcatenation extends SqlLiteralExpression {
}
