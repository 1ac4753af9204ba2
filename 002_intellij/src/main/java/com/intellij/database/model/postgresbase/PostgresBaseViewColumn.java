/*
 * Describes a Postgres-family view column with kind COLUMN and a Postgres schema that
 * implementations must provide. Its other properties default to placeholders: position zero, no
 * comment, nullable, state number zero and the shared no-data-type constant; unlike the table
 * column it gives no default-expression default.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseViewColumn extends PostgresBaseLikeColumn, BasicColumn {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  @Override
  PostgresBaseSchema getSchema();

  @Override
  default short getPosition() {
    return 0;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }
}
