/*
 * Gives the modifiable SQLite model a typed modify entry that fixes the root type to SqliteModRoot
 * and forwards to the generic modify; a null modifier throws IllegalArgumentException.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

/**
 * SQLite data model (SQLite)
 */
public interface SqliteModModel extends SqliteModel, BasicModModel {

  default void modify(@NotNull ModelModifier<? super SqliteModRoot> mm) {
    if (mm == null) {
      reportNullError(0);
    }
    modify(SqliteModRoot.class, mm);
  }
  /**
   * Ignores its index and always reports the modifier argument.
   */
  private static void reportNullError(int i) {
    throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "modifier", "com/intellij/database/model/sqlite/SqliteModModel", "modify"));
  }

}
