/*
 * Mutable table-like element whose constraint lookup returns the modifiable constraint type.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ModelConsts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModLikeTable extends BasicModElement, BasicLikeTable {
  @Nullable
  @Override
  default BasicModConstraint findConstraint(@NotNull String name) {
    // Searches children of the kinds in CONSTRAINT_KINDS for the given name, typed as
    // BasicModConstraint.
    return findChild(ModelConsts.CONSTRAINT_KINDS, name, BasicModConstraint.class);
  }
}
