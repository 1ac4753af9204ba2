package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The entry point of the JPA console process: the directory whose META-INF holds the console's
 * persistence.xml, and entity manager factories for the units written there.
 */
public interface JpaFacade extends Remote {
  /**
   * A path in the console process's file system.
   */
  String getPersistenceRoot() throws RemoteException;

  /**
   * The unit name must be one written in the persistence.xml under the persistence root.
   */
  RemoteEntityManagerFactory createEntityManagerFactory(String unitName) throws RemoteException;
}
