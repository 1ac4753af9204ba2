package com.intellij.sql.psi;

/**
 * DELETE.
 */
public interface SqlDeleteStatement extends SqlDmlStatement {
}
