/*
 * Wraps a driver java.sql.Statement for the remote side, and most methods pass their arguments to
 * the same-named driver method and return its result unchanged. The methods whose JDBC result is a
 * ResultSet or a Connection (executeQuery, getResultSet, getGeneratedKeys and getConnection) wrap
 * it in RemoteResultSetImpl or RemoteConnectionImpl, keeping null as null. getAllWarnings returns
 * the warning chain as a list through RemoteConnectionImpl.toList.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.*;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A statement in the JDBC process: the JDBC statement's methods, its results handed out as remote result sets.
 */
public class RemoteStatementImpl implements RemoteStatement {
  /**
   * The driver statement. Results, update counts, batch contents and warnings are all held there,
   * not in this wrapper.
   */
  private final java.sql.Statement myDelegate;

  public RemoteStatementImpl(java.sql.Statement delegate) {
    myDelegate = delegate;
  }

  /**
   * Hands the head of the driver's warning chain to RemoteConnectionImpl.toList; getWarnings
   * further down returns the head itself.
   */
  @Override
  public List<SQLWarning> getAllWarnings() throws SQLException {
    return RemoteConnectionImpl.toList(myDelegate.getWarnings());
  }

  /**
   * Each call makes a new RemoteResultSetImpl. A null from the driver stays null, which
   * getResultSet returns when the current result is an update count or there are no more results.
   */
  private static RemoteResultSetImpl wrap(java.sql.ResultSet resultSet) {
    return resultSet == null ? null : new RemoteResultSetImpl(resultSet);
  }

  /**
   * Likewise, each getConnection call makes a new RemoteConnectionImpl around the same driver
   * connection.
   */
  private static RemoteConnectionImpl wrap(java.sql.Connection connection) {
    return connection == null ? null : new RemoteConnectionImpl(connection);
  }

  /**
   * Batch commands collect in the driver until executeBatch runs them or clearBatch drops them.
   */
  public void addBatch(java.lang.String p0) throws java.sql.SQLException {
    myDelegate.addBatch(p0);
  }

  /**
   * By JDBC, cancel may be called from another thread while the statement runs.
   */
  public void cancel() throws java.sql.SQLException {
    myDelegate.cancel();
  }

  public void clearBatch() throws java.sql.SQLException {
    myDelegate.clearBatch();
  }

  public void clearWarnings() throws java.sql.SQLException {
    myDelegate.clearWarnings();
  }

  /**
   * By JDBC, closing the statement also closes its current result set, so RemoteResultSetImpl
   * wrappers taken from it stop working.
   */
  public void close() throws java.sql.SQLException {
    myDelegate.close();
  }

  public void closeOnCompletion() throws java.sql.SQLException {
    myDelegate.closeOnCompletion();
  }

  public java.lang.String enquoteIdentifier(java.lang.String p0, boolean p1) throws java.sql.SQLException {
    return myDelegate.enquoteIdentifier(p0, p1);
  }

  public java.lang.String enquoteLiteral(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.enquoteLiteral(p0);
  }

  public java.lang.String enquoteNCharLiteral(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.enquoteNCharLiteral(p0);
  }

  /**
   * execute returns true when the first result is a result set. Then getResultSet fetches it;
   * otherwise getUpdateCount gives the count, and getMoreResults steps to the next result.
   */
  public boolean execute(java.lang.String p0, int[] p1) throws java.sql.SQLException {
    return myDelegate.execute(p0, p1);
  }

  public boolean execute(java.lang.String p0, java.lang.String[] p1) throws java.sql.SQLException {
    return myDelegate.execute(p0, p1);
  }

  public boolean execute(java.lang.String p0, int p1) throws java.sql.SQLException {
    return myDelegate.execute(p0, p1);
  }

  public boolean execute(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.execute(p0);
  }

  public int[] executeBatch() throws java.sql.SQLException {
    return myDelegate.executeBatch();
  }

  public long[] executeLargeBatch() throws java.sql.SQLException {
    return myDelegate.executeLargeBatch();
  }

  public long executeLargeUpdate(java.lang.String p0, int[] p1) throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate(p0, p1);
  }

  public long executeLargeUpdate(java.lang.String p0, java.lang.String[] p1) throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate(p0, p1);
  }

  public long executeLargeUpdate(java.lang.String p0, int p1) throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate(p0, p1);
  }

  public long executeLargeUpdate(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate(p0);
  }

  /**
   * Wrapped so that the caller gets a RemoteResultSetImpl, whose getObjects reads rows in batches.
   */
  public RemoteResultSetImpl executeQuery(java.lang.String p0) throws java.sql.SQLException {
    return wrap(myDelegate.executeQuery(p0));
  }

  public int executeUpdate(java.lang.String p0, int[] p1) throws java.sql.SQLException {
    return myDelegate.executeUpdate(p0, p1);
  }

  public int executeUpdate(java.lang.String p0, java.lang.String[] p1) throws java.sql.SQLException {
    return myDelegate.executeUpdate(p0, p1);
  }

  public int executeUpdate(java.lang.String p0, int p1) throws java.sql.SQLException {
    return myDelegate.executeUpdate(p0, p1);
  }

  public int executeUpdate(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.executeUpdate(p0);
  }

  public RemoteConnectionImpl getConnection() throws java.sql.SQLException {
    return wrap(myDelegate.getConnection());
  }

  public int getFetchDirection() throws java.sql.SQLException {
    return myDelegate.getFetchDirection();
  }

  public int getFetchSize() throws java.sql.SQLException {
    return myDelegate.getFetchSize();
  }

  /**
   * By JDBC, keys are available only when execute or executeUpdate asked for them through the int
   * or array argument.
   */
  public RemoteResultSetImpl getGeneratedKeys() throws java.sql.SQLException {
    return wrap(myDelegate.getGeneratedKeys());
  }

  public long getLargeMaxRows() throws java.sql.SQLException {
    return myDelegate.getLargeMaxRows();
  }

  public long getLargeUpdateCount() throws java.sql.SQLException {
    return myDelegate.getLargeUpdateCount();
  }

  public int getMaxFieldSize() throws java.sql.SQLException {
    return myDelegate.getMaxFieldSize();
  }

  public int getMaxRows() throws java.sql.SQLException {
    return myDelegate.getMaxRows();
  }

  /**
   * By default, moving on closes the current driver result set, so a wrapper taken earlier from
   * getResultSet stops working; the int overload chooses that behaviour.
   */
  public boolean getMoreResults() throws java.sql.SQLException {
    return myDelegate.getMoreResults();
  }

  public boolean getMoreResults(int p0) throws java.sql.SQLException {
    return myDelegate.getMoreResults(p0);
  }

  public int getQueryTimeout() throws java.sql.SQLException {
    return myDelegate.getQueryTimeout();
  }

  public RemoteResultSetImpl getResultSet() throws java.sql.SQLException {
    return wrap(myDelegate.getResultSet());
  }

  public int getResultSetConcurrency() throws java.sql.SQLException {
    return myDelegate.getResultSetConcurrency();
  }

  public int getResultSetHoldability() throws java.sql.SQLException {
    return myDelegate.getResultSetHoldability();
  }

  public int getResultSetType() throws java.sql.SQLException {
    return myDelegate.getResultSetType();
  }

  /**
   * -1 means the current result is a result set or there are no more results.
   */
  public int getUpdateCount() throws java.sql.SQLException {
    return myDelegate.getUpdateCount();
  }

  public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
    return myDelegate.getWarnings();
  }

  public boolean isCloseOnCompletion() throws java.sql.SQLException {
    return myDelegate.isCloseOnCompletion();
  }

  public boolean isClosed() throws java.sql.SQLException {
    return myDelegate.isClosed();
  }

  public boolean isPoolable() throws java.sql.SQLException {
    return myDelegate.isPoolable();
  }

  public boolean isSimpleIdentifier(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.isSimpleIdentifier(p0);
  }

  public void setCursorName(java.lang.String p0) throws java.sql.SQLException {
    myDelegate.setCursorName(p0);
  }

  public void setEscapeProcessing(boolean p0) throws java.sql.SQLException {
    myDelegate.setEscapeProcessing(p0);
  }

  public void setFetchDirection(int p0) throws java.sql.SQLException {
    myDelegate.setFetchDirection(p0);
  }

  public void setFetchSize(int p0) throws java.sql.SQLException {
    myDelegate.setFetchSize(p0);
  }

  public void setLargeMaxRows(long p0) throws java.sql.SQLException {
    myDelegate.setLargeMaxRows(p0);
  }

  public void setMaxFieldSize(int p0) throws java.sql.SQLException {
    myDelegate.setMaxFieldSize(p0);
  }

  /**
   * Caps the rows the driver returns for any result set of this statement, with 0 meaning no cap.
   * getObjects stops at this cap even with a negative rows count.
   */
  public void setMaxRows(int p0) throws java.sql.SQLException {
    myDelegate.setMaxRows(p0);
  }

  public void setPoolable(boolean p0) throws java.sql.SQLException {
    myDelegate.setPoolable(p0);
  }

  /**
   * The timeout is in seconds; 0 means no limit.
   */
  public void setQueryTimeout(int p0) throws java.sql.SQLException {
    myDelegate.setQueryTimeout(p0);
  }

}
