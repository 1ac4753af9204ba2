/*
 * Describes a Postgres-family table whose kind is fixed to TABLE and whose schema, columns, keys
 * and foreign keys are narrowed to Postgres-specific types that implementations must supply. The
 * remaining properties default to constants: no comment, not system, not temporary, state number
 * zero.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseTable extends PostgresBaseLikeStoredTable, BasicTable {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  /**
   * Nullable, so callers must handle a table with no owning schema.
   */
  @Nullable
  @Override
  PostgresBaseSchema getSchema();

  @NotNull
  @Override
  PositioningNamingFamily<? extends PostgresBaseTableColumn> getColumns();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends PostgresBaseKey> getKeys();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends PostgresBaseForeignKey> getForeignKeys();

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }
}
