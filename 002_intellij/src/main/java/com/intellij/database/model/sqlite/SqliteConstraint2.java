/*
 * Extends SqliteConstraint with an optional ON CONFLICT algorithm, which is null by default, for
 * constraint kinds such as checks. The comment and column defaults restate those of the parent.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteConstraint2 extends SqliteConstraint {
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Nullable
  default SqliteOnConflictAlgorithm getOnConflict() {
    return null;
  }
}
