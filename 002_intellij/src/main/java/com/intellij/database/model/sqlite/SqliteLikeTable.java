/*
 * Common shape of SQLite table-like objects: each exposes its columns as a positioning naming
 * family and its triggers as a naming family, both declared non-null. Comment defaults to null and
 * isSystem to false.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {
  @Override
  @NotNull PositioningNamingFamily<@NotNull ? extends SqliteLikeColumn> getColumns();

  /**
   * Not inherited from the basic contract; triggers are added here for SQLite table-like types.
   */
  @NotNull NamingFamily<@NotNull ? extends SqliteTrigger> getTriggers();

  @Override default @Nullable String getComment() {
    return null;
  }

  @Override default boolean isSystem() {
    return false;
  }
}
