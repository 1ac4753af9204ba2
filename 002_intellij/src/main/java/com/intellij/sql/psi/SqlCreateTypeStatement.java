package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE TYPE.
 */
public interface SqlCreateTypeStatement extends SqlCreateStatement {
  /** The type the statement defines. */
  @NotNull
  SqlTableType getSqlType();
}
