package com.intellij.database.remote.jdbc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.List;

/**
 * A statement as the JDBC process offers it.
 */
public interface RemoteStatement extends Remote {
  /** The warnings the statement collected, first to last. */
  List<SQLWarning> getAllWarnings() throws RemoteException, SQLException;

  /**
   * Once closed, the statement drops out of its connection's cancel list at the next cleanup.
   */
  void close() throws RemoteException, SQLException;
}
