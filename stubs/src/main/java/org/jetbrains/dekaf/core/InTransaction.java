// Stand-in for the host platform: dekaf's callback run with a transaction that returns a result.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface InTransaction<R> {
  R run(@NotNull DBTransaction tran);
}
