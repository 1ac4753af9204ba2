package com.intellij.sql.psi;

/**
 * CASE ... END.
 */
public interface SqlCaseExpression extends SqlExpression {
}
