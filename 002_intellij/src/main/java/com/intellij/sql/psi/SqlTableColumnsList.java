/*
 * Names a table either through a reference or through an expression, together with its column
 * list; all three accessors are nullable.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * table(column, ...).
 */
public interface SqlTableColumnsList extends SqlCompositeElement {
  @Nullable
  SqlReferenceExpression getTableReference();

  @Nullable
  SqlExpression getTableExpression();

  @Nullable
  SqlReferenceList getColumnsReferenceList();
}
