/*
 * Models CREATE TABLE as a table definition that exposes what it declares, grouped by kind.
 */
package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE TABLE.
 */
public interface SqlCreateTableStatement extends SqlCreateStatement, SqlTableDefinition {
  /**
   * Like the getters below, returns a non-null list that may be empty.
   */
  @NotNull
  List<SqlColumnDefinition> getDeclaredColumns();

  @NotNull
  List<SqlTableKeyDefinition> getDeclaredKeys();

  @NotNull
  List<SqlConstraintDefinition> getDeclaredChecks();

  @NotNull
  List<SqlForeignKeyDefinition> getDeclaredForeignKeys();

  @NotNull
  List<SqlIndexDefinition> getDeclaredIndices();
}
