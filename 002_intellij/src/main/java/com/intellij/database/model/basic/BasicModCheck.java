package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A check constraint that can be changed.
 */
public interface BasicModCheck extends BasicCheck, BasicModConstraint {
  /**
   * Does nothing by default, so the predicate stays null unless overridden.
   */
  default void setPredicate(@Nullable String predicate) {
  }
}
