/*
 * Writable Postgres table. It narrows columns, keys and foreign keys to writable families and adds
 * a temporary flag on top of the stored-table setters.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModTable extends PostgresBaseTable, PostgresBaseModLikeStoredTable {
  @Override
  @NotNull PostgresBaseModSchema getSchema();

  /**
   * Narrows the stored-table column family to table columns, so default expressions can be set on
   * them.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresBaseModTableColumn> getColumns();

  /**
   * Keys and foreign keys are families looked up by name or id, with writable elements.
   */
  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresBaseModKey> getKeys();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresBaseModForeignKey> getForeignKeys();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);

  /**
   * Declared only here, not in the stored-table base, so views have no temporary flag.
   */
  void setTemporary(boolean temporary);
}
