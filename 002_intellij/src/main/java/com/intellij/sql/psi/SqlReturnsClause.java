package com.intellij.sql.psi;

/**
 * RETURNS type of a function.
 */
public interface SqlReturnsClause extends SqlVariableDefinition, SqlClause {
}
