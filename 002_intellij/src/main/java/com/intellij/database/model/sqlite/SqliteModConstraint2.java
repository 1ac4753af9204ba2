/*
 * Extends the mutable constraint with an on-conflict algorithm setter and redeclares the comment
 * and column-name setters; the varargs setColNames again forwards an Arrays.asList view to the
 * list overload.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModConstraint2 extends SqliteConstraint2, SqliteModConstraint {

  void setComment(@Nullable String value);
  void setColNames(@NotNull List<String> value);
  default void setColNames(String... value) {
    setColNames(Arrays.asList(value));
  }

  void setOnConflict(@Nullable SqliteOnConflictAlgorithm value);

}
