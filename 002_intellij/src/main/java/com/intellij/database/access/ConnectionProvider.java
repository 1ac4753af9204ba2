/*
 * Keeps one database connection open for as long as callers hold it, counting nested acquire and
 * release calls so the connection opens on the first acquire and closes on the last release.
 * Subclasses supply acquireImpl. The forElement variant gets the connection for a database element
 * and keeps any failure other than cancellation for getLastException. runWithProvider wraps a
 * consumer in one acquire and one release on a fresh provider.
 */
package com.intellij.database.access;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.util.ThrowableConsumer;

import org.jetbrains.annotations.NotNull;

public abstract class ConnectionProvider {
  /**
   * Number of acquires not yet matched by a release; 0 means no connection is held.
   */
  private int myUseCounter;
  protected GuardedRef<DatabaseConnection> myConnection;
  protected Exception myLastException;

  public abstract GuardedRef<DatabaseConnection> acquireImpl();

  public DatabaseConnection getConnection() {
    return myConnection == null ? null : myConnection.get();
  }

  public int getUseCounter() {
    return myUseCounter;
  }

  /**
   * Reads and clears the error, so each failure is reported once and later calls return null.
   */
  public Exception getLastException() {
    Exception last = myLastException;
    myLastException = null;
    return last;
  }

  /**
   * The counter goes up even when acquireImpl returns null, so a failed acquire still needs its
   * release. For example, two acquires leave the counter at 2, and only the second release closes
   * the connection.
   */
  public boolean acquire() {
    if (myUseCounter++ == 0) {
      myConnection = acquireImpl();
    }
    return myConnection != null;
  }

  /**
   * Must not be called more often than acquire, or the counter passes below zero and the close is
   * skipped.
   */
  public void release() {
    if (--myUseCounter == 0) {
      forceRelease();
    }
  }

  private void forceRelease() {
    if (myConnection != null) {
      myConnection.close();
      myConnection = null;
    }
  }

  public static ConnectionProvider forElement(DbElement element) {
    return new ConnectionProvider() {
      @Override
      public GuardedRef<DatabaseConnection> acquireImpl() {
        try {
          return DbImplUtil.getDatabaseConnection(element);
        }
        catch (ProcessCanceledException pce) {
          // cancellation is not recorded as a failure
          throw pce;
        }
        catch (Exception e) {
          myLastException = e;
        }
        return null;
      }
    };
  }

  public static void runWithProvider(@NotNull DbElement element, @NotNull ThrowableConsumer<ConnectionProvider, Exception> runnable) throws Exception {
    ConnectionProvider provider = forElement(element);
    try {
      // A failed acquire with no recorded exception still runs the
      // consumer, which then sees a null connection.
      if (!provider.acquire()) {
        Exception lastException = provider.getLastException();
        if (lastException != null) throw lastException;
      }
      runnable.consume(provider);
    }
    finally {
      provider.release();
      assert provider.getUseCounter() == 0;
      assert provider.getConnection() == null;
    }
  }
}
