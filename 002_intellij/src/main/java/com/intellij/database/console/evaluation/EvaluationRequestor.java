package com.intellij.database.console.evaluation;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns one thing to evaluate (text, a database object, an SQL element) into the query that
 * evaluates it and the request that runs the query for {@code T} (the request owner).
 */
public interface EvaluationRequestor<T> {
  /** The request that completes the future with the result; null when there is nothing to run. */
  @Nullable
  EvaluationRequest createRequest(@NotNull T base, @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future);

  /** The query the request runs (what the user sees as the evaluated expression). */
  @NotNull
  String getQuery();

  /** True when no query can be made; such a requestor is never run. */
  boolean isEmpty();
}
