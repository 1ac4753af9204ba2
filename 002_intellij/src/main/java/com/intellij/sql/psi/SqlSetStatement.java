package com.intellij.sql.psi;

/**
 * SET of variables or options.
 */
public interface SqlSetStatement extends SqlStatement {
}
