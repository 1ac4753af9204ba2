package com.intellij.database.remote.jdbc;

import com.intellij.database.remote.jdba.RemoteFacade;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatement;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatementImpl;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.List;

/**
 * A connection as the JDBC process offers it.
 */
public interface RemoteConnection extends Remote {
  DatabaseMetaData getMetaData() throws RemoteException, SQLException;

  /** The warnings the connection collected, first to last. */
  List<SQLWarning> getAllWarnings() throws RemoteException, SQLException;

  /**
   * The savepoint is handed out as a remote object.
   */
  RemoteSavepoint setSavepoint() throws RemoteException, SQLException;

  /**
   * The savepoint has to be one this connection's setSavepoint returned.
   */
  void rollback(RemoteSavepoint savepoint) throws RemoteException, SQLException;

  void releaseSavepoint(RemoteSavepoint savepoint) throws RemoteException, SQLException;

  /** Cancels every statement still running on this connection. */
  void cancelAll() throws RemoteException;

  /** A statement that inserts batches of records as the configuration says. */
  RemoteBatchPreparedStatement prepareBatchStatement(RemoteBatchPreparedStatementImpl.Configuration configuration)
    throws RemoteException, SQLException;

  /** The introspection facade for the database of the given code, working over this connection. */
  RemoteFacade jdbaFacade(String rdbmsCode) throws RemoteException;
}
