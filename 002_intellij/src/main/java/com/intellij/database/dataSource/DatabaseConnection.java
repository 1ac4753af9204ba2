/*
 * Wraps a JDBC connection and forwards statement creation, metadata and transaction calls to it,
 * pairing it with a connection point and an optional console run configuration. Instances come
 * from the public constructor or from wrap, which supplies a new LocalDataSource and no
 * configuration. release hands the underlying connection back and clears the field, so the
 * forwarding methods need to be called before release. Batch statements and cancelAll reach the
 * connection through RemoteUtil as a RemoteConnection.
 */
package com.intellij.database.dataSource;

import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatement;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatementImpl;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.util.ObjectUtils;

import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.jetbrains.annotations.NotNull;

public class DatabaseConnection {
  /**
   * Volatile so that the null written by release on one thread is visible to threads calling the
   * forwarding methods.
   */
  private volatile Connection myJdbcConnection;
  private final ConsoleRunConfiguration myConfiguration;
  private final DatabaseConnectionPoint myConnectionPoint;

  public DatabaseConnection(@NotNull DatabaseConnectionPoint connectionPoint, @NotNull Connection jdbcConnection, @NotNull ConsoleRunConfiguration configuration) {
    myJdbcConnection = jdbcConnection;
    myConnectionPoint = connectionPoint;
    myConfiguration = configuration;
  }

  private DatabaseConnection(@NotNull Connection jdbcConnection){
    myJdbcConnection = jdbcConnection;
    myConnectionPoint = new LocalDataSource();
    // No configuration exists for wrapped connections, so getConfiguration fails on instances
    // built here.
    myConfiguration = null;
  }

  public static DatabaseConnection wrap(@NotNull Connection jdbcConnection) {
    return new DatabaseConnection(jdbcConnection);
  }

  @NotNull
  public DatabaseConnectionPoint getConnectionPoint() {
    return myConnectionPoint;
  }

  @NotNull
  public Statement createStatement() throws SQLException {
    return myJdbcConnection.createStatement();
  }

  @NotNull
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    return myJdbcConnection.createStatement(resultSetType, resultSetConcurrency);
  }

  @NotNull
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return myJdbcConnection.prepareStatement(sql);
  }

  @NotNull
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    return myJdbcConnection.prepareStatement(sql, resultSetType, resultSetConcurrency);
  }

  @NotNull
  public CallableStatement prepareCall(String sql) throws SQLException {
    return myJdbcConnection.prepareCall(sql);
  }

  @NotNull
  public RemoteBatchPreparedStatement prepareBatchStatement(@NotNull RemoteBatchPreparedStatementImpl.Configuration configuration)
    throws RemoteException, SQLException {
    // The plain Connection interface has no batch statement method, so the connection is cast to
    // RemoteConnection to create one.
    return RemoteUtil.castToRemoteNotNull(myJdbcConnection, RemoteConnection.class).prepareBatchStatement(configuration);
  }

  @NotNull
  public DatabaseMetaData getMetaData() throws SQLException {
    return myJdbcConnection.getMetaData();
  }

  /**
   * Moves ownership of the JDBC connection to the caller and clears the field, so later calls on
   * this wrapper no longer reach that connection.
   */
  Connection release() {
    Connection connection = myJdbcConnection;
    myJdbcConnection = null;
    return connection;
  }

  @NotNull
  public Connection getJdbcConnection() {
    return myJdbcConnection;
  }

  @NotNull
  public ConsoleRunConfiguration getConfiguration() {
    // Asserts instead of returning null, so the @NotNull contract holds only for instances made
    // with the public constructor.
    return ObjectUtils.assertNotNull(myConfiguration);
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException {
    myJdbcConnection.setAutoCommit(autoCommit);
  }

  public boolean getAutoCommit() throws SQLException {
    return myJdbcConnection.getAutoCommit();
  }

  public void setReadOnly(boolean only) throws SQLException {
    myJdbcConnection.setReadOnly(only);
  }

  public void rollback() throws SQLException {
    myJdbcConnection.rollback();
  }

  public void commit() throws SQLException {
    myJdbcConnection.commit();
  }

  void cancelAll() {
    try {
      // Remote failures are swallowed, so cancelling open work is best effort and never reports a
      // RemoteException to the caller.
      RemoteUtil.castToRemoteNotNull(myJdbcConnection, RemoteConnection.class).cancelAll();
    }
    catch (RemoteException ignore) {}
  }
}
