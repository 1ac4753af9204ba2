package com.intellij.sql.psi;

/**
 * GRANT.
 */
public interface SqlGrantStatement extends SqlStatement, SqlTargetContextProvider {
}
