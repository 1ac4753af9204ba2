// Stand-in for the host platform: Invoker (com.intellij.util.concurrency), runs tasks on the thread of a model.
package com.intellij.util.concurrency;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

public abstract class Invoker implements Disposable {
  private final Disposable myParent;

  protected Invoker(@NotNull Disposable parent) {
    myParent = parent;
  }

  public abstract void invokeLater(@NotNull Runnable task);

  /**
   * Disposal changes nothing here; the platform's invoker stops running tasks once disposed.
   */
  @Override
  public void dispose() {
  }

  /** Runs the tasks on a pooled thread. */
  public static class BackgroundThread extends Invoker {
    public BackgroundThread(@NotNull Disposable parent) {
      super(parent);
    }

    @Override
    public void invokeLater(@NotNull Runnable task) {
      ApplicationManager.getApplication().executeOnPooledThread(task);
    }
  }
}
