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

  /** The transaction the caller runs in; there are no nested transactions here, so none. */
  public TransactionId getContextTransaction() { return null; }

  public void submitTransaction(Disposable parentDisposable, TransactionId expectedContext, Runnable transaction) {
    Runnable run = () -> {
      if (!Disposer.isDisposed(parentDisposable)) transaction.run();
    };
    if (SwingUtilities.isEventDispatchThread()) run.run();
    else SwingUtilities.invokeLater(run);
  }
}
