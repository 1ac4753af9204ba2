// Stand-in for the host platform: TransactionGuard, runs model-changing code in a write-safe context. Here there is one
// context: submitted runnables run on the Swing thread (right away when already on it).
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import javax.swing.SwingUtilities;

public abstract class TransactionGuard {
  private static final TransactionGuard INSTANCE = new TransactionGuard() { };

  public static TransactionGuard getInstance() { return INSTANCE; }

  public static void submitTransaction(Disposable parentDisposable, Runnable transaction) {
    getInstance().submitTransaction(parentDisposable, null, transaction);
  }

  /** Runs the transaction on the Swing thread and waits for it. */
  public void submitTransactionAndWait(@org.jetbrains.annotations.NotNull Runnable transaction) {
    if (SwingUtilities.isEventDispatchThread()) {
      transaction.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(transaction);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw new RuntimeException(cause);
    }
  }

  /** The transaction the caller runs in; there are no nested transactions here, so none. */
  public TransactionId getContextTransaction() { return null; }

  /**
   * The expected context is ignored here, unlike the platform.
   */
  public void submitTransaction(Disposable parentDisposable, TransactionId expectedContext, Runnable transaction) {
    Runnable run = () -> {
      if (!Disposer.isDisposed(parentDisposable)) transaction.run();
    };
    if (SwingUtilities.isEventDispatchThread()) run.run();
    else SwingUtilities.invokeLater(run);
  }
}
