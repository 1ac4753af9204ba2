/*
 * Describes a table index: whether it is unique or function-based, and which Sorting
 * getColumnSorting gives each indexed column.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table index.
 */
public interface DasIndex extends DasTableChild {
  enum Sorting {
    NONE, ASCENDING, DESCENDING
  }

  @Deprecated
  MultiRef<? extends DasTypedObject> getColumnsRef();

  boolean isUnique();

  boolean isFunctionBased();

  @NotNull
  Sorting getColumnSorting(@NotNull DasTypedObject column);
}
