package com.intellij.sql.psi;

/**
 * INTO targets of SELECT.
 */
public interface SqlSelectIntoClause extends SqlClause {
}
