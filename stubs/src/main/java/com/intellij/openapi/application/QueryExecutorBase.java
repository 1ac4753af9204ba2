// Stand-in for the host platform: runs one kind of search for a query (e.g. definitionsSearch).
package com.intellij.openapi.application;

import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

/**
 * Ignores requireReadAction: execute never takes a read action, unlike the platform's.
 */
public abstract class QueryExecutorBase<Result, Params> {
  private final boolean myRequireReadAction;

  protected QueryExecutorBase(boolean requireReadAction) {
    myRequireReadAction = requireReadAction;
  }

  protected QueryExecutorBase() {
    this(false);
  }

  public abstract void processQuery(@NotNull Params queryParameters, @NotNull Processor<Result> consumer);

  public final boolean execute(@NotNull Params queryParameters, @NotNull Processor<Result> consumer) {
    boolean[] stopped = {false};
    processQuery(queryParameters, result -> {
      if (!consumer.process(result)) stopped[0] = true;
      return !stopped[0];
    });
    return !stopped[0];
  }
}
