/*
 * Describes a Postgres-family table column whose kind is COLUMN and whose schema is narrowed to a
 * Postgres schema. Every other property has a placeholder default: position zero, no comment, no
 * default expression, nullable, state number zero, and ModelConsts.NO_DATA_TYPE so the data type
 * is never null.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseTableColumn extends PostgresBaseLikeColumn, BasicColumn {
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

  @Nullable
  @Override
  default String getDefaultExpression() {
    return null;
  }
}
