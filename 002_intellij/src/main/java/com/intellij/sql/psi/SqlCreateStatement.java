package com.intellij.sql.psi;

/**
 * CREATE ...
 */
public interface SqlCreateStatement extends SqlDdlStatement, SqlDefinition {
}
