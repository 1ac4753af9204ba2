package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;

/**
 * The statement an import pushes its records through, in the JDBC process.
 */
public interface RemoteBatchPreparedStatement extends Remote {
  /**
   * Inserts the records; the rows that do not fill a whole multi-row statement go in with {@code lastSql}.
   * @return the records the database refused
   */
  List<ErrorRecord> addBatch(BatchRecords records, String lastSql) throws RemoteException, SQLException;

  /** The rows inserted so far. */
  long getInsertedLinesCount() throws RemoteException;

  /**
   * After close, addBatch throws; the JDBC connection is left open.
   */
  void close() throws RemoteException, SQLException;
}
