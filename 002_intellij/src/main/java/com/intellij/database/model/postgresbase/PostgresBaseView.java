/*
 * Describes a Postgres-family view with kind VIEW, whose schema and columns are narrowed to
 * Postgres types that implementations must supply. It defaults to no comment, not system and state
 * number zero, and repeats the valid, error-free defaults of PostgresBaseSourceAware.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseView extends PostgresBaseLikeStoredTable, BasicView, PostgresBaseSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  /**
   * May be null, so callers must handle a view without a resolved schema.
   */
  @Nullable
  @Override
  PostgresBaseSchema getSchema();

  @NotNull
  @Override
  PositioningNamingFamily<? extends PostgresBaseViewColumn> getColumns();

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

  @NotNull
  @Override
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }
}
