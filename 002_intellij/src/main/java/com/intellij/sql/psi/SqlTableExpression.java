/*
 * Gives access to the optional clauses that follow SELECT, each null when absent, and narrows the
 * inherited type to a non-null SqlTableType.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The FROM ... WHERE ... GROUP BY ... part of a query.
 */
public interface SqlTableExpression extends SqlExpression {
  @Nullable
  SqlFromClause getFromClause();

  @Nullable
  SqlWhereClause getWhereClause();

  @Nullable
  SqlGroupByClause getGroupByClause();

  @Nullable
  SqlHavingClause getHavingClause();

  @Nullable
  SqlOrderByClause getOrderByClause();

  @Nullable
  SqlHierarchicalClause getHierarchicalClause();

  /**
   * The narrowed return type lets callers read column names and types without a cast.
   */
  @NotNull
  @Override
  SqlTableType getSqlType();
}
