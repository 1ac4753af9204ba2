package com.intellij.sql.psi;

/**
 * FOR ... LOOP.
 */
public interface SqlForLoopStatement extends SqlLoopStatement {
}
