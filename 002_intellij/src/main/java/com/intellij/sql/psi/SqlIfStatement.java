package com.intellij.sql.psi;

/**
 * IF ... THEN ... END IF.
 */
public interface SqlIfStatement extends SqlStatement {
}
