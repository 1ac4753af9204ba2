package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A persistence unit's entity manager factory in the console process. */
public interface RemoteEntityManagerFactory extends Remote {
  /**
   * The manager comes back as a remote stub; its calls run in the console process.
   */
  RemoteEntityManager createEntityManager() throws RemoteException;
}
