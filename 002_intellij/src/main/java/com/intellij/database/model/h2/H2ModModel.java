/*
 * Lets callers change an H2 model through a modifier typed to H2ModRoot, delegating to the
 * class-based modify.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public interface H2ModModel extends H2Model, BasicModModel {
  default void modify(@NotNull ModelModifier<? super H2ModRoot> modifier) {
    modify(H2ModRoot.class, modifier);
  }
}
