/*
 * Every method forwards unchanged to the wrapped dekaf facade, so connecting, connection info and
 * sessions all come from it. The object keeps no state of its own and adds no checks, so a call on
 * it acts exactly as on the wrapped facade.
 */
package com.intellij.database.remote.jdba.impl;

import com.intellij.database.remote.jdba.RemoteFacade;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.intermediate.IntegralIntermediateFacade;
import org.jetbrains.dekaf.intermediate.IntegralIntermediateSession;

/**
 * The introspection facade in the JDBC process: dekaf's facade over a connection of the process.
 */
public class RemoteFacadeImpl implements RemoteFacade {
  /**
   * Set once in the constructor; each method below delegates to it.
   */
  private final IntegralIntermediateFacade myFacade;

  public RemoteFacadeImpl(IntegralIntermediateFacade facade) {
    myFacade = facade;
  }

  public Rdbms rdbms() {
    return myFacade.rdbms();
  }

  public void connect() {
    myFacade.connect();
  }

  public void disconnect() {
    myFacade.disconnect();
  }

  public boolean isConnected() {
    return myFacade.isConnected();
  }

  public ConnectionInfo getConnectionInfo() {
    return myFacade.getConnectionInfo();
  }

  public IntegralIntermediateSession openSession() {
    return myFacade.openSession();
  }
}
