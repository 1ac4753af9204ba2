/*
 * Gives generic models a modify overload that fixes the root type to GenericModRoot and passes the
 * modifier on.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

public interface GenericModModel extends GenericModel, BasicModModel {
  default void modify(@NotNull ModelModifier<? super GenericModRoot> modifier) {
    modify(GenericModRoot.class, modifier);
  }
}
