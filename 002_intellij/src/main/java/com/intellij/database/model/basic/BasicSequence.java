/*
 * A sequence defaults to having no sequence identity and not belonging to a column.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;

import org.jetbrains.annotations.Nullable;

public interface BasicSequence extends BasicLeaf {
  default @Nullable SequenceIdentity getSequenceIdentity() {
    return null;
  }

  default boolean isBelongsToColumn() {
    return false;
  }
}
