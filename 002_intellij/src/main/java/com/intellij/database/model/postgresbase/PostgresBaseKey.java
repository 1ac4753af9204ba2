/*
 * Read-only key constraint, kind KEY, that adds an underlying index name and a primary flag to
 * PostgresBaseConstraint.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicKey;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseKey extends PostgresBaseConstraint, BasicKey {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.KEY;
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
   * Null when no backing index name is stored.
   */
  @Nullable
  @Override
  default String getUnderlyingIndexName() {
    return null;
  }

  /**
   * A key is non-primary unless an implementation overrides this.
   */
  @Override
  default boolean isPrimary() {
    return false;
  }
}
