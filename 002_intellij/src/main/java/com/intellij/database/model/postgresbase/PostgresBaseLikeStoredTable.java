/*
 * Read-only stored table-like object that is both a catalog object with a state number and a table
 * whose columns are PostgresBaseLikeColumn.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseLikeStoredTable extends PostgresBaseCatalogObject, PostgresBaseLikeTable, BasicMajorObject {

  @Override
  @Nullable
  PostgresBaseSchema getSchema();

  @NotNull
  @Override
  PositioningNamingFamily<@NotNull ? extends PostgresBaseLikeColumn> getColumns();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Redeclares the defaults shared with PostgresBaseLikeTable and PostgresBaseCatalogObject: not
   * system, and state number 0.
   */
  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }
}
