/*
 * Writable column of a Postgres table. It adds a default-expression setter to the shared column
 * setters and narrows the schema.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModTableColumn extends
  PostgresBaseTableColumn,
  PostgresBaseModLikeColumn,
  BasicModColumn
{
  /**
   * Narrows the owning schema to its writable type, so schema setters are reachable from the
   * column.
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

  /**
   * Null is allowed, meaning the column has no default expression.
   */
  @Override
  void setDefaultExpression(@Nullable String defaultExpression);
}
