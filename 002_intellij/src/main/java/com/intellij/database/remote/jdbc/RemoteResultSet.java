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

  /**
   * Moves the cursor from row {@code current} forward to row {@code position} (rows counted from 0 before the first)
   * and returns the row reached, which is less than asked for when the result set ends earlier.
   */
  int scrollToPosition(int current, int position) throws RemoteException, SQLException;

  /** Moves to the next row; false when there is none. */
  boolean next() throws RemoteException, SQLException;

  /** The warnings the result set collected, first to last. */
  List<SQLWarning> getAllWarnings() throws RemoteException, SQLException;
}
