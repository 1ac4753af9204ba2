// Stand-in for the host platform: dekaf's entry point to one database: connection, sessions and transactions.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

public interface DBFacade {
  @NotNull Rdbms rdbms();

  void connect();

  void disconnect();

  boolean isConnected();

  /** Names and versions of the connection; null before {@link #connect()}. */
  ConnectionInfo getConnectionInfo();

  <R> R inSession(@NotNull InSession<R> operation);

  void inSession(@NotNull InSessionNoResult operation);

  <R> R inTransaction(@NotNull InTransaction<R> operation);

  void inTransaction(@NotNull InTransactionNoResult operation);
}
