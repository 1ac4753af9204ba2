package com.intellij.sql.psi;

/**
 * SET a = x, ... of UPDATE.
 */
public interface SqlSetClause extends SqlClause {
}
