package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * Code that changes a model element; runs under the model's write lock.
 */
@FunctionalInterface
public interface ModelModifier<E> {
  /**
   * The element is changed in place; nothing is returned.
   */
  void perform(@NotNull E element);
}
