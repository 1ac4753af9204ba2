// Stand-in for the host platform: dekaf's session (one JDBC connection); a session outside a transaction runs queries in auto-commit.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DBSession extends DBTransaction {
  <R> R inTransaction(@NotNull InTransaction<R> operation);

  void inTransaction(@NotNull InTransactionNoResult operation);

  boolean isInTransaction();

  /** The driver-level object behind the session, e.g. {@code getSpecificService(Connection.class, "jdbc-connection")}. */
  @Nullable <I> I getSpecificService(@NotNull Class<I> serviceClass, @NotNull String serviceName);

  void close();
}
