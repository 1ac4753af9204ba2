package com.intellij.sql.psi;

/**
 * {call ...} escape of JDBC.
 */
public interface JdbcProcedureCall extends SqlStatement {
}
