package com.intellij.sql.psi;

/**
 * A statement that defines or changes objects.
 */
public interface SqlDdlStatement extends SqlStatement {
}
