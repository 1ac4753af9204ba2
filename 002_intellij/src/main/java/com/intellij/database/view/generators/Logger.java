package com.intellij.database.view.generators;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Output of a schema script: messages go to the script's output, errors to its error stream. */
public interface Logger {
  void print(@NotNull String message);

  void error(@NotNull String message);

  /**
   * Reports a failure together with its cause; th may be null.
   */
  void error(@NotNull String message, @Nullable Throwable th);
}
