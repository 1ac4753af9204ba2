package com.intellij.database.remote.jdbc;

import org.jetbrains.dekaf.Rdbms;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.List;

/**
 * A result set as the JDBC process offers it: rows come over in batches.
 */
public interface RemoteResultSet extends Remote {
  /**
   * Reads up to {@code rows} rows from the current position on; each row is an array of its column values
   * (large texts and binaries cut to {@code maxLobLength}). A batch shorter than asked for means the end was reached.
   */
  List<Object[]> getObjects(Rdbms rdbms, int rows, int maxLobLength) throws RemoteException, SQLException;

  /** The warnings the result set collected, first to last. */
  List<SQLWarning> getAllWarnings() throws RemoteException, SQLException;
}
