package com.intellij.database.remote.jdbc;

import org.jetbrains.dekaf.Rdbms;

import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * A prepared statement as the JDBC process offers it: parameters are set from plain values and converted there.
 */
public interface RemotePreparedStatement extends RemoteStatement {
  /**
   * Sets parameter {@code index} (1-based) to the value, converted for the column described by {@code info};
   * {@code needsEscaping} marks a LIKE pattern.
   */
  void setObject(Object value, Rdbms rdbms, ColumnInfo info, boolean needsEscaping, int index) throws RemoteException, SQLException;
}
