// Stand-in for the host platform: dekaf's adapter that makes a prime (possibly remote) facade usable in-process.
package org.jetbrains.dekaf.intermediate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.core.Layouts;

public class AdaptIntermediateFacade implements IntegralIntermediateFacade {
  @NotNull private final PrimeIntermediateFacade myRemote;

  public AdaptIntermediateFacade(@NotNull PrimeIntermediateFacade remote) {
    myRemote = remote;
  }

  @Override
  public @NotNull Rdbms rdbms() {
    return myRemote.rdbms();
  }

  @Override
  public void connect() {
    myRemote.connect();
  }

  @Override
  public void disconnect() {
    myRemote.disconnect();
  }

  @Override
  public boolean isConnected() {
    return myRemote.isConnected();
  }

  @Override
  public ConnectionInfo getConnectionInfo() {
    return myRemote.getConnectionInfo();
  }

  @Override
  public @NotNull IntegralIntermediateSession openSession() {
    PrimeIntermediateSession session = myRemote.openSession();
    if (session instanceof IntegralIntermediateSession) return (IntegralIntermediateSession)session;
    return new IntegralIntermediateSession() {
      @Override
      public <I> @Nullable I getSpecificService(@NotNull Class<I> serviceClass, @NotNull String serviceName) {
        return null;
      }

      @Override
      public void beginTransaction() {
        session.beginTransaction();
      }

      @Override
      public void commit() {
        session.commit();
      }

      @Override
      public void rollback() {
        session.rollback();
      }

      @Override
      public boolean isInTransaction() {
        return session.isInTransaction();
      }

      @Override
      public <S> S query(@NotNull String statementText, @Nullable Object[] params, Layouts.@NotNull ResultLayout<S> layout) {
        return session.query(statementText, params, layout);
      }

      @Override
      public void close() {
        session.close();
      }

      @Override
      public boolean isClosed() {
        return session.isClosed();
      }
    };
  }
}
