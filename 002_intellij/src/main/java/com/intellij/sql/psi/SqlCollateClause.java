package com.intellij.sql.psi;

/**
 * COLLATE name.
 */
public interface SqlCollateClause extends SqlClause {
}
