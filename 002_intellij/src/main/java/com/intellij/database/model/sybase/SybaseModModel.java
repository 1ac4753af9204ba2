/*
 * Lets callers modify a Sybase model through a modifier typed to SybaseModRoot by passing that
 * root class to the general modify call.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

public interface SybaseModModel extends SybaseModel, BasicModModel {
  default void modify(@NotNull ModelModifier<? super SybaseModRoot> modifier) {
    modify(SybaseModRoot.class, modifier);
  }
}
