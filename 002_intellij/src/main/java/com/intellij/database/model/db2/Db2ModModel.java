/*
 * Lets callers edit a whole DB2 model through a modifier typed to its root.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

/**
 * Modifiable representation of complete database model.
 *
 */
public interface Db2ModModel extends Db2Model, BasicModModel {

  /**
   * Fixes the root class to Db2ModRoot so the generic modify hands the modifier a DB2 root.
   */
  default void modify(@NotNull ModelModifier<? super Db2ModRoot> modifier) {
    modify(Db2ModRoot.class, modifier);
  }
}
