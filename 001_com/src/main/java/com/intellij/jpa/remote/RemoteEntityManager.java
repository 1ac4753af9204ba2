package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** An entity manager in the console process: runs QL queries, and tells the SQL and DDL its provider makes. */
public interface RemoteEntityManager extends Remote {
  boolean isOpen() throws RemoteException;

  /**
   * The query text is passed as a string and parsed by the provider in the console process.
   */
  RemoteQuery createQuery(String query) throws RemoteException;

  /** The SQL the provider translates the query into. */
  String generateSql(String query) throws RemoteException;

  /** The DDL that creates the schema of the unit's entities. */
  String generateSchemaScript() throws RemoteException;
}
