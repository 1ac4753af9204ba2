package com.intellij.database.queryRewriting;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Evaluates the names and expressions used in the preprocessing macros.
 *
 * @see CommonPreprocessor
 */
public interface Evaluator {

  /**
   * Evaluates a name or an expression
   * @param name Name or expression to evaluate
   * @return The evaluated value
   */
  @Nullable  // parameter may exist with {@code null} value
  Object evaluate(@NotNull String name);
}
