/*
 * Read-only table-like object, identified and named, whose columns come as a non-null
 * PositioningNamingFamily of PostgresBaseLikeColumn.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseLikeTable extends BasicLikeTable, BasicIdentifiedElement, BasicNamedElement {

  @NotNull
  @Override
  PositioningNamingFamily<@NotNull ? extends PostgresBaseLikeColumn> getColumns();

  /**
   * Defaults to no comment, and on the next member to a non-system table.
   */
  @Override
  @Nullable
  default String getComment() {return null;}

  @Override
  default boolean isSystem() {return false;}
}
