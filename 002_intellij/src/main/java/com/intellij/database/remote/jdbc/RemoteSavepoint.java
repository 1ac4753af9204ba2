package com.intellij.database.remote.jdbc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * A savepoint of a connection in the JDBC process.
 */
public interface RemoteSavepoint extends Remote {
  /**
   * JDBC throws for a named savepoint; read its name instead.
   */
  int getSavepointId() throws RemoteException, SQLException;

  /**
   * JDBC throws for an unnamed savepoint; read its id instead.
   */
  String getSavepointName() throws RemoteException, SQLException;
}
