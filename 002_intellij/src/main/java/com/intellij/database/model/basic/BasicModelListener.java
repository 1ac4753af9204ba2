package com.intellij.database.model.basic;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Told after each modification of a model which elements were created, modified and removed.
 */
public interface BasicModelListener {
  /**
   * Each set is non-null; an empty one means nothing of that sort happened.
   */
  void modified(@NotNull Set<BasicElement> created, @NotNull Set<BasicElement> modified, @NotNull Set<BasicElement> removed);
}
