package com.intellij.sql.psi;

/**
 * EXPLAIN.
 */
public interface SqlExplainStatement extends SqlStatement {
}
