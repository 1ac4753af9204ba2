/*
 * Wraps a driver Savepoint so its id and name can be read remotely; getDelegate hands back the
 * driver object to code in this package.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.RemoteSavepoint;

import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * A savepoint of a connection in the JDBC process.
 */
public class RemoteSavepointImpl implements RemoteSavepoint {
  private final Savepoint myDelegate;

  public RemoteSavepointImpl(Savepoint delegate) {
    myDelegate = delegate;
  }

  Savepoint getDelegate() {
    return myDelegate;
  }

  @Override
  public int getSavepointId() throws SQLException {
    return myDelegate.getSavepointId();
  }

  @Override
  public String getSavepointName() throws SQLException {
    return myDelegate.getSavepointName();
  }
}
