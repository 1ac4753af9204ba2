package com.intellij.sql.psi;

/**
 * REVOKE.
 */
public interface SqlRevokeStatement extends SqlStatement, SqlTargetContextProvider {
}
