package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object that belongs to a table (column, key, index, trigger...).
 */
public interface DasTableChild extends DasObject {
  /**
   * Null when the owning table is not known; getTableName then gives null too.
   */
  @Nullable
  DasTable getTable();

  /** The name of the table the object belongs to, or null. */
  default @Nullable String getTableName() {
    DasTable table = getTable();
    return table == null ? null : table.getName();
  }
}
