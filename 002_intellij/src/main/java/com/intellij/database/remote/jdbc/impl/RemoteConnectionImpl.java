/*
 * Wraps one JDBC connection in the JDBC process and forwards nearly every call to it unchanged.
 * Each statement it creates goes through a wrap step that first drops closed statements from a
 * shared list and then registers the new one, so that cancelAll can later cancel any still-open
 * statement this wrapper handed out. Savepoints are wrapped on the way out and unwrapped by a cast
 * on the way back in, for rollback and release. Warning chains become lists through a static
 * helper that the prepared statement wrapper also calls.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.*;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A connection in the JDBC process: the JDBC connection's methods, its statements handed out as remote statements
 * (kept so that {@link #cancelAll()} reaches them), savepoints as remote savepoints.
 */
public class RemoteConnectionImpl implements RemoteConnection {
  /**
   * The driver's connection; every call below ends on it, and this wrapper never replaces it.
   */
  private final java.sql.Connection myDelegate;
  /**
   * Holds the raw driver statements, not their wrappers. Iteration runs over a snapshot, so a
   * statement added by another thread while cancelAll loops does not throw
   * ConcurrentModificationException; the new one is simply not seen by that loop.
   */
  private final List<java.sql.Statement> myStatements = new java.util.concurrent.CopyOnWriteArrayList<>();

  public RemoteConnectionImpl(java.sql.Connection delegate) {
    myDelegate = delegate;
  }

  /** The chain of warnings, first to last. */
  static List<SQLWarning> toList(@Nullable SQLWarning warning) {
    List<SQLWarning> result = new ArrayList<>();
    // Follows getNextWarning until null: a null start gives an empty list, and a chain A then B
    // gives [A, B].
    for (SQLWarning w = warning; w != null; w = w.getNextWarning()) result.add(w);
    return result;
  }

  @Override
  public List<SQLWarning> getAllWarnings() throws SQLException {
    // The whole chain comes back in one list, which is empty when the driver reports no warnings.
    return toList(myDelegate.getWarnings());
  }

  @Override
  public void rollback(RemoteSavepoint savepoint) throws SQLException {
    // The cast only works for savepoints made by this class's setSavepoint; any other
    // RemoteSavepoint implementation throws ClassCastException before the driver is reached.
    myDelegate.rollback(((RemoteSavepointImpl)savepoint).getDelegate());
  }

  @Override
  public void releaseSavepoint(RemoteSavepoint savepoint) throws SQLException {
    myDelegate.releaseSavepoint(((RemoteSavepointImpl)savepoint).getDelegate());
  }

  @Override
  public void cancelAll() {
    // Cancels each registered statement that is still open, so two running queries from this
    // connection are both asked to stop.
    for (java.sql.Statement statement : myStatements) {
      try {
        // Each failure is swallowed per statement, so one driver error does not stop the loop from
        // cancelling the statements after it.
        if (!statement.isClosed()) statement.cancel();
      }
      catch (SQLException ignored) {
      }
    }
    // Pruning comes after cancelling, so statements that were open when the loop ran stay listed
    // until a later prune sees them closed.
    myStatements.removeIf(statement -> {
      try {
        return statement.isClosed();
      }
      catch (SQLException e) {
        // A statement whose isClosed call fails is treated as closed and dropped, so a broken
        // statement is not checked again on every later prune.
        return true;
      }
    });
  }

  @Override
  public RemoteBatchPreparedStatement prepareBatchStatement(RemoteBatchPreparedStatementImpl.Configuration configuration) {
    // The batch statement is built over the raw connection and never added to myStatements, so
    // cancelAll does not reach it.
    return new RemoteBatchPreparedStatementImpl(myDelegate, configuration);
  }

  @Override
  public com.intellij.database.remote.jdba.RemoteFacade jdbaFacade(String rdbmsCode) {
    // The facade works on this same driver connection, so its work shares the connection's
    // transaction and settings.
    org.jetbrains.dekaf.Rdbms rdbms = org.jetbrains.dekaf.Rdbms.of(rdbmsCode);
    return new com.intellij.database.remote.jdba.impl.RemoteFacadeImpl(
      new org.jetbrains.dekaf.jdbc.JdbcIntermediateFacade(rdbms, myDelegate, org.jetbrains.dekaf.jdbc.DBExceptionRecognizer.PLAIN));
  }

  /**
   * Pruning before adding keeps the list limited to statements that were still open at the last
   * prune, instead of every statement ever created.
   */
  private RemoteStatementImpl wrap(java.sql.Statement statement) {
    removeClosedStatements();
    myStatements.add(statement);
    return new RemoteStatementImpl(statement);
  }

  /**
   * CallableStatement extends PreparedStatement, so each prepareCall result is also routed here by
   * overload resolution and comes back as a RemotePreparedStatementImpl.
   */
  private RemotePreparedStatementImpl wrap(java.sql.PreparedStatement statement) {
    removeClosedStatements();
    myStatements.add(statement);
    return new RemotePreparedStatementImpl(statement);
  }

  /**
   * Savepoints are wrapped but not tracked, since cancelAll only deals with statements.
   */
  private static RemoteSavepointImpl wrap(java.sql.Savepoint savepoint) {
    return new RemoteSavepointImpl(savepoint);
  }

  /**
   * Uses the same rule as the end of cancelAll: closed statements, and those whose isClosed call
   * throws, leave the list.
   */
  private void removeClosedStatements() {
    myStatements.removeIf(statement -> {
      try {
        return statement.isClosed();
      }
      catch (SQLException e) {
        return true;
      }
    });
  }


  public void abort(java.util.concurrent.Executor p0) throws java.sql.SQLException {
    myDelegate.abort(p0);
  }

  public void beginRequest() throws java.sql.SQLException {
    myDelegate.beginRequest();
  }

  public void clearWarnings() throws java.sql.SQLException {
    myDelegate.clearWarnings();
  }

  /**
   * Closing the connection leaves myStatements as it is; its entries are dropped on a later wrap
   * or cancelAll, once isClosed reports true for them.
   */
  public void close() throws java.sql.SQLException {
    myDelegate.close();
  }

  public void commit() throws java.sql.SQLException {
    myDelegate.commit();
  }

  public java.sql.Array createArrayOf(java.lang.String p0, java.lang.Object[] p1) throws java.sql.SQLException {
    return myDelegate.createArrayOf(p0, p1);
  }

  public java.sql.Blob createBlob() throws java.sql.SQLException {
    return myDelegate.createBlob();
  }

  public java.sql.Clob createClob() throws java.sql.SQLException {
    return myDelegate.createClob();
  }

  public java.sql.NClob createNClob() throws java.sql.SQLException {
    return myDelegate.createNClob();
  }

  public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
    return myDelegate.createSQLXML();
  }

  /**
   * Every statement factory below passes its result through wrap, so each new statement is
   * registered for cancelAll.
   */
  public RemoteStatementImpl createStatement() throws java.sql.SQLException {
    return wrap(myDelegate.createStatement());
  }

  public RemoteStatementImpl createStatement(int p0, int p1, int p2) throws java.sql.SQLException {
    return wrap(myDelegate.createStatement(p0, p1, p2));
  }

  public RemoteStatementImpl createStatement(int p0, int p1) throws java.sql.SQLException {
    return wrap(myDelegate.createStatement(p0, p1));
  }

  public java.sql.Struct createStruct(java.lang.String p0, java.lang.Object[] p1) throws java.sql.SQLException {
    return myDelegate.createStruct(p0, p1);
  }

  public void endRequest() throws java.sql.SQLException {
    myDelegate.endRequest();
  }

  public boolean getAutoCommit() throws java.sql.SQLException {
    return myDelegate.getAutoCommit();
  }

  public java.lang.String getCatalog() throws java.sql.SQLException {
    return myDelegate.getCatalog();
  }

  public java.util.Properties getClientInfo() throws java.sql.SQLException {
    return myDelegate.getClientInfo();
  }

  public java.lang.String getClientInfo(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getClientInfo(p0);
  }

  public int getHoldability() throws java.sql.SQLException {
    return myDelegate.getHoldability();
  }

  public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException {
    return myDelegate.getMetaData();
  }

  public int getNetworkTimeout() throws java.sql.SQLException {
    return myDelegate.getNetworkTimeout();
  }

  public java.lang.String getSchema() throws java.sql.SQLException {
    return myDelegate.getSchema();
  }

  public int getTransactionIsolation() throws java.sql.SQLException {
    return myDelegate.getTransactionIsolation();
  }

  public java.util.Map<java.lang.String, java.lang.Class<?>> getTypeMap() throws java.sql.SQLException {
    return myDelegate.getTypeMap();
  }

  public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
    return myDelegate.getWarnings();
  }

  public boolean isClosed() throws java.sql.SQLException {
    return myDelegate.isClosed();
  }

  public boolean isReadOnly() throws java.sql.SQLException {
    return myDelegate.isReadOnly();
  }

  public boolean isValid(int p0) throws java.sql.SQLException {
    return myDelegate.isValid(p0);
  }

  public java.lang.String nativeSQL(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.nativeSQL(p0);
  }

  /**
   * For example, prepareCall("{call p(?)}") gets a CallableStatement from the driver; the
   * PreparedStatement overload of wrap is the most specific match, so the call is registered and
   * returned as a prepared statement.
   */
  public RemotePreparedStatementImpl prepareCall(java.lang.String p0, int p1, int p2, int p3) throws java.sql.SQLException {
    return wrap(myDelegate.prepareCall(p0, p1, p2, p3));
  }

  public RemotePreparedStatementImpl prepareCall(java.lang.String p0, int p1, int p2) throws java.sql.SQLException {
    return wrap(myDelegate.prepareCall(p0, p1, p2));
  }

  public RemotePreparedStatementImpl prepareCall(java.lang.String p0) throws java.sql.SQLException {
    return wrap(myDelegate.prepareCall(p0));
  }

  public RemotePreparedStatementImpl prepareStatement(java.lang.String p0, int[] p1) throws java.sql.SQLException {
    return wrap(myDelegate.prepareStatement(p0, p1));
  }

  public RemotePreparedStatementImpl prepareStatement(java.lang.String p0, java.lang.String[] p1) throws java.sql.SQLException {
    return wrap(myDelegate.prepareStatement(p0, p1));
  }

  public RemotePreparedStatementImpl prepareStatement(java.lang.String p0, int p1, int p2, int p3) throws java.sql.SQLException {
    return wrap(myDelegate.prepareStatement(p0, p1, p2, p3));
  }

  public RemotePreparedStatementImpl prepareStatement(java.lang.String p0, int p1, int p2) throws java.sql.SQLException {
    return wrap(myDelegate.prepareStatement(p0, p1, p2));
  }

  public RemotePreparedStatementImpl prepareStatement(java.lang.String p0, int p1) throws java.sql.SQLException {
    return wrap(myDelegate.prepareStatement(p0, p1));
  }

  public RemotePreparedStatementImpl prepareStatement(java.lang.String p0) throws java.sql.SQLException {
    return wrap(myDelegate.prepareStatement(p0));
  }

  public void rollback() throws java.sql.SQLException {
    myDelegate.rollback();
  }

  public void setAutoCommit(boolean p0) throws java.sql.SQLException {
    myDelegate.setAutoCommit(p0);
  }

  public void setCatalog(java.lang.String p0) throws java.sql.SQLException {
    myDelegate.setCatalog(p0);
  }

  public void setClientInfo(java.lang.String p0, java.lang.String p1) throws java.sql.SQLClientInfoException {
    myDelegate.setClientInfo(p0, p1);
  }

  public void setClientInfo(java.util.Properties p0) throws java.sql.SQLClientInfoException {
    myDelegate.setClientInfo(p0);
  }

  public void setHoldability(int p0) throws java.sql.SQLException {
    myDelegate.setHoldability(p0);
  }

  public void setNetworkTimeout(java.util.concurrent.Executor p0, int p1) throws java.sql.SQLException {
    myDelegate.setNetworkTimeout(p0, p1);
  }

  public void setReadOnly(boolean p0) throws java.sql.SQLException {
    myDelegate.setReadOnly(p0);
  }

  /**
   * Both setSavepoint variants return a wrapper whose driver savepoint rollback and
   * releaseSavepoint later take back out by cast.
   */
  public RemoteSavepointImpl setSavepoint() throws java.sql.SQLException {
    return wrap(myDelegate.setSavepoint());
  }

  public RemoteSavepointImpl setSavepoint(java.lang.String p0) throws java.sql.SQLException {
    return wrap(myDelegate.setSavepoint(p0));
  }

  public void setSchema(java.lang.String p0) throws java.sql.SQLException {
    myDelegate.setSchema(p0);
  }

  public void setShardingKey(java.sql.ShardingKey p0, java.sql.ShardingKey p1) throws java.sql.SQLException {
    myDelegate.setShardingKey(p0, p1);
  }

  public void setShardingKey(java.sql.ShardingKey p0) throws java.sql.SQLException {
    myDelegate.setShardingKey(p0);
  }

  public boolean setShardingKeyIfValid(java.sql.ShardingKey p0, int p1) throws java.sql.SQLException {
    return myDelegate.setShardingKeyIfValid(p0, p1);
  }

  public boolean setShardingKeyIfValid(java.sql.ShardingKey p0, java.sql.ShardingKey p1, int p2) throws java.sql.SQLException {
    return myDelegate.setShardingKeyIfValid(p0, p1, p2);
  }

  public void setTransactionIsolation(int p0) throws java.sql.SQLException {
    myDelegate.setTransactionIsolation(p0);
  }

  public void setTypeMap(java.util.Map<java.lang.String, java.lang.Class<?>> p0) throws java.sql.SQLException {
    myDelegate.setTypeMap(p0);
  }

}
