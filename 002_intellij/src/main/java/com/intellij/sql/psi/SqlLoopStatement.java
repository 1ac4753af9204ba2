package com.intellij.sql.psi;

/**
 * A loop.
 */
public interface SqlLoopStatement extends SqlStatement {
}
