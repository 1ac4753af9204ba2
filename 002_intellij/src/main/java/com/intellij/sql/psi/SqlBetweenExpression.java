package com.intellij.sql.psi;

/**
 * x BETWEEN a AND b.
 */
public interface SqlBetweenExpression extends SqlExpression {
}
