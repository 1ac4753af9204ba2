package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * Code that reads a model and computes a value; runs under the model's read lock.
 */
@FunctionalInterface
public interface ModelReader<M, V> {
  /**
   * The computed value is handed back to the caller of the read.
   */
  V perform(@NotNull M model);
}
