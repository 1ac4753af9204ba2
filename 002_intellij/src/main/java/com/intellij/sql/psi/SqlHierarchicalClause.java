package com.intellij.sql.psi;

/**
 * CONNECT BY / START WITH.
 */
public interface SqlHierarchicalClause extends SqlQueryClause {
}
