package com.intellij.database.plan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The plan could not be read from what the database returned.
 */
public class PlanRetrievalException extends RuntimeException {
  /**
   * Unchecked, so it passes through callbacks that declare no exceptions.
   */
  public PlanRetrievalException(@NotNull String message) {
    super(message);
  }

  public PlanRetrievalException(@NotNull String message, @Nullable Throwable cause) {
    super(message, cause);
  }
}
