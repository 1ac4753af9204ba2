package com.intellij.sql.psi;

/**
 * TABLE name, or a table function call in FROM.
 */
public interface SqlExplicitTableExpression extends SqlExpression {
}
