/*
 * Writable form of a Postgres key constraint. It adds setters for the key's columns, its primary
 * flag, and the name of the index that backs it.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModKey;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModKey extends
  PostgresBaseKey,
  PostgresBaseModConstraint,
  BasicModKey
{
  @Override
  @NotNull PostgresBaseModSchema getSchema();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);
  /**
   * Wraps the names with Arrays.asList and delegates to the list setter.
   */
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  /**
   * A null value is accepted, meaning no index name is recorded.
   */
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);

  @Override
  void setPrimary(boolean primary);
}
