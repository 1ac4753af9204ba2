// Stand-in for the host platform: dekaf's unit of work in which queries run.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.SqlQuery;

public interface DBTransaction {
  /** Prepares the query; parameters are given to the runner, {@link DBQueryRunner#run()} executes it. */
  @NotNull <S> DBQueryRunner<S> query(@NotNull SqlQuery<S> query);
}
