package com.intellij.database.psi;

import com.intellij.database.model.DatabaseSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root of a database tree: wraps a {@link DatabaseSystem} (a connection data source or a DDL
 * data source) and is also one itself, so it answers the system's id, name, model and
 * connection settings.
 */
public interface DbDataSource extends DbElement, DatabaseSystem {
  /**
   * Shared zero-length array; it can be returned without copying.
   */
  DbDataSource[] EMPTY_ARRAY = new DbDataSource[0];

  /**
   * Never null here, unlike the nullable delegate of a general DbElement.
   */
  @Override
  @NotNull
  DatabaseSystem getDelegate();

  @Override
  @NotNull
  String getName();

  @Override
  @Nullable
  String getComment();

  /** The manager that supplies this data source. */
  @NotNull
  DbPsiManager getDbManager();

  /** Drops cached lookups, so they are rebuilt from the current model. */
  void clearCaches();
}
