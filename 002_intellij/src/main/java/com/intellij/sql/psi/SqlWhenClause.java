package com.intellij.sql.psi;

/**
 * WHEN ... THEN ... of CASE.
 */
public interface SqlWhenClause extends SqlClause {
}
