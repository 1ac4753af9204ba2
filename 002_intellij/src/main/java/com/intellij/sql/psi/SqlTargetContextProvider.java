package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A statement about one object (a table, a routine...) whose names are in scope in the statement.
 */
public interface SqlTargetContextProvider extends SqlElement {
  @Nullable
  SqlReferenceExpression getTargetContextExpression();
}
