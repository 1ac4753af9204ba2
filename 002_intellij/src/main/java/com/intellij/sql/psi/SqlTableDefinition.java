package com.intellij.sql.psi;

import com.intellij.database.model.PsiTable;

import org.jetbrains.annotations.Nullable;

/**
 * A definition of a table or view.
 */
public interface SqlTableDefinition extends SqlDefinition, PsiTable {
  /**
   * Null when the definition has no query behind it.
   */
  @Nullable
  SqlExpression getQueryExpression();
}
