/*
 * Models the LIKE clause of CREATE TABLE, naming the referenced tables.
 */
package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LIKE table of CREATE TABLE.
 */
public interface SqlLikeTableClause extends SqlClause {
  /**
   * One table reference; may be null.
   */
  @Nullable
  SqlReferenceExpression getTableReference();

  /**
   * All table references; never null, possibly empty.
   */
  @NotNull
  List<SqlReferenceExpression> getTableReferences();
}
