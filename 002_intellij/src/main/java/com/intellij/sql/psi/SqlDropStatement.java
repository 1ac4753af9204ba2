/*
 * Models DROP statements with a target reference.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * DROP ...
 */
public interface SqlDropStatement extends SqlDdlStatement, SqlTargetContextProvider {
  /**
   * Reference to the dropped object; may be null.
   */
  @Nullable
  SqlReferenceExpression getTargetExpression();
}
