// Stand-in for the host platform: dekaf's low-level facade (the form a JDBC process hands out).
package org.jetbrains.dekaf.intermediate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.ConnectionInfo;

public interface PrimeIntermediateFacade {
  @NotNull Rdbms rdbms();

  void connect();

  void disconnect();

  boolean isConnected();

  ConnectionInfo getConnectionInfo();

  @NotNull PrimeIntermediateSession openSession();
}
