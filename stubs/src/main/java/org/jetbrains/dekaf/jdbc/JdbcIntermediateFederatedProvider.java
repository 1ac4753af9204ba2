// Stand-in for the host platform: dekaf's provider of JDBC facades by connection string (loaded in the JDBC process).
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

import java.util.Properties;

public final class JdbcIntermediateFederatedProvider {
  /** A facade that connects by the URL through the drivers registered with DriverManager. */
  @NotNull
  public JdbcIntermediateFacade openFacade(@NotNull Rdbms rdbms, @NotNull String connectionString, @Nullable Properties properties) {
    return new JdbcIntermediateFacade(rdbms, connectionString, properties, DBExceptionRecognizer.PLAIN);
  }
}
