package com.intellij.sql.psi;

/**
 * ORDER BY ...
 */
public interface SqlOrderByClause extends SqlQueryClause {
}
