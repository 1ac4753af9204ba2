/*
 * Binds an expression to the alias it defines, so the node is both an expression and a definition.
 */
package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * expression AS alias.
 */
public interface SqlAsExpression extends SqlExpression, SqlDefinition {
  /** The alias. */
  @Override
  SqlIdentifier getNameElement();

  /**
   * The aliased expression; may be null.
   */
  @Nullable
  SqlExpression getExpression();

  /**
   * Column aliases, as in t(a, b); never null.
   */
  @NotNull
  List<SqlColumnAliasDefinition> getColumnAliasList();
}
