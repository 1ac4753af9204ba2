/*
 * Describes ALTER statements as DDL statements with a target.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * ALTER ...
 */
public interface SqlAlterStatement extends SqlDdlStatement {
  /**
   * Reference naming the altered object; may be null.
   */
  @Nullable
  SqlReferenceExpression getAlterTargetReference();
}
