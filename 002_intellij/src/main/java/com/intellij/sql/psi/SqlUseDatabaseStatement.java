package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * USE database / SET SCHEMA.
 */
public interface SqlUseDatabaseStatement extends SqlStatement {
  /** The names the statement makes current (database, schema...), outermost first; null for a missing part. */
  @NotNull
  List<SqlReferenceExpression> getUseReferences();

  /**
   * Whether the names are added to the search path rather than replacing the current one.
   */
  boolean isInclusive();
}
