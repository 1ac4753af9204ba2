/*
 * Gives a Derby model a modify shortcut that fixes the root type to DerbyModRoot and forwards the
 * modifier to the generic modify.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

public interface DerbyModModel extends DerbyModel, BasicModModel {
  default void modify(@NotNull ModelModifier<? super DerbyModRoot> modifier) {
    //noinspection unchecked
    modify(DerbyModRoot.class, modifier);
  }
}
