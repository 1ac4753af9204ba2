package com.intellij.database.psi;

import com.intellij.database.model.DasTableChild;

import org.jetbrains.annotations.Nullable;

/** A column, key, index, foreign key or trigger of a table. */
public interface DbTableChild extends DbElement, DasTableChild {
  /**
   * Null when the owning table is unknown; DbTrigger narrows this to non-null.
   */
  @Override
  @Nullable
  DbTable getTable();
}
