/*
 * Gives the mutable MySQL model a shorthand for modify that fixes the root type to MysqlModRoot,
 * so callers pass only a modifier over that root.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

public interface MysqlModModel extends MysqlModel, BasicModModel {
  
  default void modify(@NotNull final ModelModifier<? super MysqlModRoot> modifier) {
    // A null modifier throws IllegalArgumentException before the call is delegated.
    if (modifier == null) {
      reportNull(0);
    }
    
    modify(MysqlModRoot.class, modifier);
  }
  
  private static void reportNull(int methodIndex) {
    throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "modifier", "com/intellij/database/model/mysql/MysqlModModel", "modify"));
  }
}
