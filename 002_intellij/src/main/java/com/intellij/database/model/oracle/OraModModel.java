/*
 * Adds a shortcut that runs a modifier against the model with its root typed as OraModRoot.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

/**
 * @see OraModel
 */
public interface OraModModel extends OraModel, BasicModModel {
  default void modify(@NotNull ModelModifier<? super OraModRoot> modifier) {
    modify(OraModRoot.class, modifier);
  }
}
