/*
 * Wraps a loaded JDBC driver and forwards its calls, turning each connection it opens into a
 * RemoteConnectionImpl so that statements created through that connection are tracked for
 * cancelAll.
 */
package com.intellij.database.remote.jdbc.impl;

import java.rmi.Remote;

/**
 * The entry point of the JDBC process: the loaded JDBC driver, its connections handed out as remote connections.
 */
public class RemoteDriverImpl implements Remote {
  private final java.sql.Driver myDelegate;

  public RemoteDriverImpl(java.sql.Driver delegate) {
    myDelegate = delegate;
  }

  private static RemoteConnectionImpl wrap(java.sql.Connection connection) {
    // A JDBC driver returns null from connect when it does not accept the URL; that null passes
    // through instead of being wrapped.
    return connection == null ? null : new RemoteConnectionImpl(connection);
  }

  public boolean acceptsURL(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.acceptsURL(p0);
  }

  /**
   * Each successful call makes a new wrapper, with its own empty statement list, around the new
   * connection.
   */
  public RemoteConnectionImpl connect(java.lang.String p0, java.util.Properties p1) throws java.sql.SQLException {
    return wrap(myDelegate.connect(p0, p1));
  }

  public int getMajorVersion() {
    return myDelegate.getMajorVersion();
  }

  public int getMinorVersion() {
    return myDelegate.getMinorVersion();
  }

  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    return myDelegate.getParentLogger();
  }

  public java.sql.DriverPropertyInfo[] getPropertyInfo(java.lang.String p0, java.util.Properties p1) throws java.sql.SQLException {
    return myDelegate.getPropertyInfo(p0, p1);
  }

  public boolean jdbcCompliant() {
    return myDelegate.jdbcCompliant();
  }

}
