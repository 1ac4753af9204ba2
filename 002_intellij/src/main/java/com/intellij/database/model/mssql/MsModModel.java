/*
 * Gives the modifiable SQL Server model a modify overload that fixes the root type to MsModRoot.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

public interface MsModModel extends MsModel, BasicModModel {
  /**
   * Passes MsModRoot.class to the generic modify, so callers can leave out the class argument.
   */
  default void modify(@NotNull ModelModifier<? super MsModRoot> modifier) {
    modify(MsModRoot.class, modifier);
  }
}
