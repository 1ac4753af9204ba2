/*
 * Writable column of a Postgres view, using the shared column setters with the schema narrowed to
 * its writable type.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModViewColumn extends
  PostgresBaseViewColumn,
  PostgresBaseModLikeColumn,
  BasicModColumn
{
  /**
   * Schema is NotNull here, though the read-only interfaces shown declare it nullable.
   */
  @Override
  @NotNull PostgresBaseModSchema getSchema();

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  @Override
  void setStateNumber(long stateNumber);
}
