package com.intellij.sql.psi;

/**
 * UPDATE.
 */
public interface SqlUpdateStatement extends SqlDmlStatement {
}
