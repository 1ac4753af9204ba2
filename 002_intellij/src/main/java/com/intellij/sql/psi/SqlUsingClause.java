package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * USING (columns) of a join.
 */
public interface SqlUsingClause extends SqlClause {
  /** The columns in USING (...). */
  @Nullable
  SqlReferenceList getReferenceList();
}
