package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/** A QL query of the console process; the results come back as rows of values that the console shows. */
public interface RemoteQuery extends Remote {
  /** Binds a parameter: an Integer key is a position, a String key a name. */
  void setParameter(Object key, String value) throws RemoteException;

  /**
   * Offset of the first row to return, counted from zero.
   */
  void setFirstResult(int first) throws RemoteException;

  /**
   * Upper bound on the number of rows getResultList returns.
   */
  void setMaxResults(int max) throws RemoteException;

  /** Each result as a row: the selected values, an entity as its text. */
  List<Object[]> getResultList() throws RemoteException;

  /** Runs an update or delete statement, in a transaction of its own, and gives the count of rows changed. */
  int executeUpdate() throws RemoteException;
}
