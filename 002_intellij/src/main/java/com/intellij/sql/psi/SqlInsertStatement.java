package com.intellij.sql.psi;

/**
 * INSERT.
 */
public interface SqlInsertStatement extends SqlDmlStatement {
}
