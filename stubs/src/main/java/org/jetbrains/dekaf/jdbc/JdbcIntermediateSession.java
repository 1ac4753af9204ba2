// Stand-in for the host platform: dekaf's session over one JDBC connection.
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.exceptions.DBException;
import org.jetbrains.dekaf.intermediate.IntegralIntermediateSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Savepoint;
import java.sql.Types;

public class JdbcIntermediateSession implements IntegralIntermediateSession {
  @Nullable private final JdbcIntermediateFacade myFacade;
  @NotNull private final DBExceptionRecognizer myRecognizer;
  @NotNull private final Connection myConnection;
  private final boolean myOwnConnection;
  private boolean myInTransaction;
  private boolean myWasAutoCommit;
  private boolean myClosed;

  /**
   * @param facade        the facade the session belongs to, if any
   * @param ownConnection whether closing the session closes the connection
   */
  public JdbcIntermediateSession(@Nullable JdbcIntermediateFacade facade,
                                 @NotNull DBExceptionRecognizer recognizer,
                                 @NotNull Connection connection,
                                 boolean ownConnection) {
    myFacade = facade;
    myRecognizer = recognizer;
    myConnection = connection;
    myOwnConnection = ownConnection;
  }

  @Nullable
  public JdbcIntermediateFacade getFacade() {
    return myFacade;
  }

  @Override
  public void beginTransaction() {
    if (myInTransaction) throw new IllegalStateException("Transaction is already started");
    try {
      myWasAutoCommit = myConnection.getAutoCommit();
      if (myWasAutoCommit) myConnection.setAutoCommit(false);
    }
    catch (SQLException e) {
      throw myRecognizer.recognizeException(e, "begin transaction");
    }
    myInTransaction = true;
  }

  @Override
  public void commit() {
    endTransaction(true);
  }

  @Override
  public void rollback() {
    endTransaction(false);
  }

  /**
   * A transaction begun on a connection that was already out of auto-commit joins the transaction running there:
   * ending it neither commits nor rolls back (the queries ran under savepoints anyway).
   */
  private void endTransaction(boolean commit) {
    if (!myInTransaction) return;
    myInTransaction = false;
    if (!myWasAutoCommit) return;
    try {
      if (commit) myConnection.commit();
      else myConnection.rollback();
    }
    catch (SQLException e) {
      throw myRecognizer.recognizeException(e, commit ? "commit" : "rollback");
    }
    finally {
      try {
        if (myWasAutoCommit && !myConnection.isClosed()) myConnection.setAutoCommit(true);
      }
      catch (SQLException ignored) {
      }
    }
  }

  @Override
  public boolean isInTransaction() {
    return myInTransaction;
  }

  /**
   * Inside a transaction the statement runs under a savepoint where the driver has them, so a failed query
   * does not spoil the transaction for the queries after it (PostgreSQL aborts the whole transaction otherwise).
   */
  @Override
  public <S> S query(@NotNull String statementText, @Nullable Object[] params, @NotNull Layouts.ResultLayout<S> layout) {
    if (myClosed) throw new DBException("The session is closed", statementText);
    Savepoint savepoint = null;
    try {
      if (myInTransaction) savepoint = setSavepoint();
      S result;
      try (PreparedStatement stmt = myConnection.prepareStatement(statementText)) {
        if (params != null) {
          for (int i = 0; i < params.length; i++) {
            if (params[i] == null) stmt.setNull(i + 1, Types.NULL);
            else if (params[i] instanceof Character) stmt.setString(i + 1, params[i].toString());
            else stmt.setObject(i + 1, params[i]);
          }
        }
        if (stmt.execute()) {
          try (ResultSet rs = stmt.getResultSet()) {
            result = layout.read(rs);
          }
        }
        else {
          result = null;
        }
      }
      if (savepoint != null) myConnection.releaseSavepoint(savepoint);
      return result;
    }
    catch (SQLException e) {
      if (savepoint != null) {
        try {
          myConnection.rollback(savepoint);
        }
        catch (SQLException ignored) {
        }
      }
      throw myRecognizer.recognizeException(e, statementText);
    }
  }

  @Nullable
  private Savepoint setSavepoint() {
    try {
      return myConnection.setSavepoint();
    }
    catch (SQLFeatureNotSupportedException | UnsupportedOperationException e) {
      return null;
    }
    catch (SQLException e) {
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <I> @Nullable I getSpecificService(@NotNull Class<I> serviceClass, @NotNull String serviceName) {
    if ("jdbc-connection".equals(serviceName) && serviceClass.isInstance(myConnection)) return (I)myConnection;
    return null;
  }

  @Override
  public void close() {
    if (myClosed) return;
    myClosed = true;
    if (myInTransaction) {
      try {
        rollback();
      }
      catch (DBException ignored) {
      }
    }
    if (myOwnConnection) {
      try {
        myConnection.close();
      }
      catch (SQLException ignored) {
      }
    }
  }

  @Override
  public boolean isClosed() {
    return myClosed;
  }
}
