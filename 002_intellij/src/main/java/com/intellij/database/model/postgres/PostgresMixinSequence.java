package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicSequence;

import org.jetbrains.annotations.NotNull;

/**
 * Mixin that sorts column-owned sequences after standalone ones.
 */
public interface PostgresMixinSequence extends BasicSequence {
  @Override
  boolean isBelongsToColumn();

  @Override
  @NotNull
  default String calculateDisplayOrder() {
    // Sequences that belong to columns should be presented after other sequences
    return (isBelongsToColumn() ? '1' : '0') + getName();
  }
}
