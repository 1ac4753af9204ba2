// Stand-in for the host platform: dekaf's facade over JDBC - either over a connection given by the caller or one it opens by URL.
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.exceptions.DBException;
import org.jetbrains.dekaf.intermediate.IntegralIntermediateFacade;
import org.jetbrains.dekaf.intermediate.IntegralIntermediateSession;
import org.jetbrains.dekaf.util.Version;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class JdbcIntermediateFacade implements IntegralIntermediateFacade {
  @NotNull private final Rdbms myRdbms;
  @NotNull private final DBExceptionRecognizer myRecognizer;
  @Nullable private final String myUrl;
  @Nullable private final Properties myProperties;
  @Nullable private Connection myConnection;
  private final boolean myOwnConnection;
  @Nullable private ConnectionInfo myConnectionInfo;

  /** A facade over a connection that the caller owns: disconnecting leaves it open. */
  public JdbcIntermediateFacade(@NotNull Rdbms rdbms, @NotNull Connection connection, @NotNull DBExceptionRecognizer recognizer) {
    myRdbms = rdbms;
    myRecognizer = recognizer;
    myUrl = null;
    myProperties = null;
    myConnection = connection;
    myOwnConnection = false;
  }

  /** A facade that opens its connection through DriverManager on {@link #connect()} and closes it on {@link #disconnect()}. */
  public JdbcIntermediateFacade(@NotNull Rdbms rdbms, @NotNull String url, @Nullable Properties properties, @NotNull DBExceptionRecognizer recognizer) {
    myRdbms = rdbms;
    myRecognizer = recognizer;
    myUrl = url;
    myProperties = properties;
    myConnection = null;
    myOwnConnection = true;
  }

  @Override
  public @NotNull Rdbms rdbms() {
    return myRdbms;
  }

  @Override
  public synchronized void connect() {
    try {
      if (myConnection == null || myOwnConnection && myConnection.isClosed()) {
        if (myUrl == null) throw new DBException("The connection is closed", null);
        myConnection = DriverManager.getConnection(myUrl, myProperties != null ? myProperties : new Properties());
      }
      if (myConnectionInfo == null) myConnectionInfo = readConnectionInfo(myConnection);
    }
    catch (SQLException e) {
      throw myRecognizer.recognizeException(e, "connect");
    }
  }

  @Override
  public synchronized void disconnect() {
    if (myOwnConnection && myConnection != null) {
      try {
        myConnection.close();
      }
      catch (SQLException ignored) {
      }
      myConnection = null;
      myConnectionInfo = null;
    }
  }

  @Override
  public synchronized boolean isConnected() {
    try {
      return myConnection != null && !myConnection.isClosed() && myConnectionInfo != null;
    }
    catch (SQLException e) {
      return false;
    }
  }

  @Override
  public synchronized ConnectionInfo getConnectionInfo() {
    return myConnectionInfo;
  }

  @Override
  public synchronized @NotNull IntegralIntermediateSession openSession() {
    if (!isConnected()) connect();
    assert myConnection != null;
    return new JdbcIntermediateSession(this, myRecognizer, myConnection, false);
  }

  /** Names from the connection, versions from the driver's metadata (MariaDB's "5.5.5-" prefix is dropped). */
  @NotNull
  public static ConnectionInfo readConnectionInfo(@NotNull Connection connection) throws SQLException {
    DatabaseMetaData meta = connection.getMetaData();
    String product = meta.getDatabaseProductVersion();
    if (product != null && product.startsWith("5.5.5-")) product = product.substring(6);
    String schema;
    try {
      schema = connection.getSchema();
    }
    catch (SQLException | AbstractMethodError | UnsupportedOperationException e) {
      schema = null;
    }
    String user = meta.getUserName();
    return new ConnectionInfo(connection.getCatalog(), schema, user, Version.of(product), Version.of(meta.getDriverVersion()));
  }
}
