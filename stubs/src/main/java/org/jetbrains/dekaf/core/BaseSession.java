// Stand-in for the host platform: dekaf's session over a low-level session: queries with parameters, nested transactions.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.intermediate.IntegralIntermediateSession;
import org.jetbrains.dekaf.sql.SqlQuery;

public class BaseSession implements DBSession {
  @NotNull private final IntegralIntermediateSession myInterSession;

  public BaseSession(@NotNull IntegralIntermediateSession interSession) {
    myInterSession = interSession;
  }

  @Override
  public @NotNull <S> DBQueryRunner<S> query(@NotNull SqlQuery<S> query) {
    return new DBQueryRunner<>() {
      private Object[] myParams;

      @Override
      public @NotNull DBQueryRunner<S> withParams(Object... params) {
        myParams = params;
        return this;
      }

      @Override
      public S run() {
        return myInterSession.query(query.getSourceText(), myParams, query.getLayout());
      }
    };
  }

  /** A transaction inside a running one just joins it; otherwise it commits on success and rolls back on any failure. */
  @Override
  public <R> R inTransaction(@NotNull InTransaction<R> operation) {
    if (myInterSession.isInTransaction()) return operation.run(this);
    myInterSession.beginTransaction();
    boolean ok = false;
    try {
      R result = operation.run(this);
      ok = true;
      return result;
    }
    finally {
      if (ok) myInterSession.commit();
      else myInterSession.rollback();
    }
  }

  @Override
  public void inTransaction(@NotNull InTransactionNoResult operation) {
    inTransaction(tran -> {
      operation.run(tran);
      return null;
    });
  }

  @Override
  public boolean isInTransaction() {
    return myInterSession.isInTransaction();
  }

  @Override
  public <I> @Nullable I getSpecificService(@NotNull Class<I> serviceClass, @NotNull String serviceName) {
    return myInterSession.getSpecificService(serviceClass, serviceName);
  }

  @Override
  public void close() {
    myInterSession.close();
  }
}
