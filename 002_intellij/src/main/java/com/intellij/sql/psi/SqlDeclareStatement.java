package com.intellij.sql.psi;

/**
 * DECLARE of variables, cursors...
 */
public interface SqlDeclareStatement extends SqlStatement {
}
