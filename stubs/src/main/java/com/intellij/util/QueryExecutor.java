// Stand-in for the host platform: one source of results of a search (searches consult the executors registered for them).
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public interface QueryExecutor<Result, Param> {
  /** Hands the results for the parameters to the consumer; false when the consumer stopped the search. */
  boolean execute(@NotNull Param queryParameters, @NotNull Processor<Result> consumer);
}
