// Stand-in for the host platform: dekaf's runner of one prepared query.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;

public interface DBQueryRunner<S> {
  /** Values for the '?' marks of the query text, in order. */
  @NotNull DBQueryRunner<S> withParams(Object... params);

  /** Executes the query and reads its rows through the query's layout. */
  S run();
}
