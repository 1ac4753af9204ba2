package com.intellij.sql.psi;

/**
 * WHERE ...
 */
public interface SqlWhereClause extends SqlQueryClause {
}
