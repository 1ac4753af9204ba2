/*
 * Read-only foreign key constraint, kind FOREIGN_KEY, that adds the referenced table, columns,
 * schema and key to PostgresBaseConstraint, each defaulting to empty.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicForeignKey;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseForeignKey extends PostgresBaseConstraint, BasicForeignKey {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Override
  @Nullable
  PostgresBaseSchema getSchema();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * The referenced table is given both as an id, 0 when absent, and by schema and table name; the
   * referenced columns are given as positions here and as names below.
   */
  default long getRefTableId() {
    return 0;
  }

  /**
   * Returns an immutable empty list when no referenced column positions are stored.
   */
  @NotNull
  default List<Short> getRefColPositions() {
    return Collections.emptyList();
  }

  @Override
  @Nullable
  default String getRefSchemaName() {
    return null;
  }

  @Override
  @Nullable
  default String getRefTableName() {
    return null;
  }

  @Override
  @Nullable
  default String getRefKeyName() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }
}
