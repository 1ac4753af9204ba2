/*
 * Models CREATE VIEW as a table definition with column aliases.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE VIEW.
 */
public interface SqlCreateViewStatement extends SqlCreateStatement, SqlTableDefinition {
  /**
   * Never null; may be empty.
   */
  @NotNull
  SqlColumnAliasDefinition[] getColumnAliases();
}
