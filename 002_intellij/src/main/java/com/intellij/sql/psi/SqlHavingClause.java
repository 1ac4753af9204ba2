package com.intellij.sql.psi;

/**
 * HAVING ...
 */
public interface SqlHavingClause extends SqlQueryClause {
}
