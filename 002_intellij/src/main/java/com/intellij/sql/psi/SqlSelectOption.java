package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An option of SELECT, such as DISTINCT.
 */
public interface SqlSelectOption extends SqlClause {
  /**
   * Null when the option has no name. getClause may still hold its clause.
   */
  @Nullable
  String getOptionName();

  @Nullable
  SqlClause getClause();
}
