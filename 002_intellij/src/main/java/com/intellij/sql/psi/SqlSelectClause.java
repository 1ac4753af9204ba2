/*
 * Gives the SELECT list's options and expressions as non-null lists that may be empty.
 */
package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * SELECT ... list.
 */
public interface SqlSelectClause extends SqlQueryClause {
  @NotNull
  List<SqlSelectOption> getOptions();

  @NotNull
  List<SqlExpression> getExpressions();
}
