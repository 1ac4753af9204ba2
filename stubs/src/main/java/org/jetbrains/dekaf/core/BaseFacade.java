// Stand-in for the host platform: dekaf's facade over a low-level facade: each inSession/inTransaction gets its own session.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.intermediate.IntegralIntermediateFacade;

public class BaseFacade implements DBFacade {
  @NotNull private final IntegralIntermediateFacade myInterFacade;

  public BaseFacade(@NotNull IntegralIntermediateFacade interFacade) {
    myInterFacade = interFacade;
  }

  @Override
  public @NotNull Rdbms rdbms() {
    return myInterFacade.rdbms();
  }

  @Override
  public void connect() {
    myInterFacade.connect();
  }

  @Override
  public void disconnect() {
    myInterFacade.disconnect();
  }

  @Override
  public boolean isConnected() {
    return myInterFacade.isConnected();
  }

  @Override
  public ConnectionInfo getConnectionInfo() {
    return myInterFacade.getConnectionInfo();
  }

  @Override
  public <R> R inSession(@NotNull InSession<R> operation) {
    BaseSession session = new BaseSession(myInterFacade.openSession());
    try {
      return operation.run(session);
    }
    finally {
      session.close();
    }
  }

  @Override
  public void inSession(@NotNull InSessionNoResult operation) {
    inSession(session -> {
      operation.run(session);
      return null;
    });
  }

  @Override
  public <R> R inTransaction(@NotNull InTransaction<R> operation) {
    return inSession((InSession<R>)session -> session.inTransaction(operation));
  }

  @Override
  public void inTransaction(@NotNull InTransactionNoResult operation) {
    inSession(session -> {
      session.inTransaction(operation);
      return null;
    });
  }
}
