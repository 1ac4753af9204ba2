/*
 * Writable base shared by Postgres tables and views. It merges the catalog-object and like-table
 * setters and narrows the schema and column family to writable types.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModLikeStoredTable extends
  PostgresBaseLikeStoredTable,
  PostgresBaseModCatalogObject,
  PostgresBaseModLikeTable
{
  @Override
  @NotNull PostgresBaseModSchema getSchema();

  /**
   * Returns a family of writable columns ordered by position and looked up by name. Subtypes
   * narrow it further to table or view columns.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresBaseModLikeColumn> getColumns();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);
}
