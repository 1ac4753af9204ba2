// Stand-in for the host platform: dekaf's low-level session: transactions and statement execution.
package org.jetbrains.dekaf.intermediate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.Layouts;

public interface PrimeIntermediateSession {
  void beginTransaction();

  void commit();

  void rollback();

  boolean isInTransaction();

  /** Runs the statement with the values for its '?' marks and reads the result through the layout. */
  <S> S query(@NotNull String statementText, @Nullable Object[] params, @NotNull Layouts.ResultLayout<S> layout);

  void close();

  boolean isClosed();
}
