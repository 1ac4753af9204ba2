// Stand-in for the host platform: the application: services and components from the plugin.xml files; actions run at once on the caller's thread.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Unlike the platform, which queues invokeLater and invokeAndWait on the Swing thread and guards
 * read and write actions with a lock, this stub runs all of them at once on the caller's thread.
 * Its access assertions never fail. Only executeOnPooledThread uses other threads; it counts their
 * tasks so waitForBackgroundTasks can wait for three quiet checks in a row.
 */
public class ApplicationImpl extends ComponentManagerImpl implements Application {
  private final ExecutorService myPool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "Pooled thread");
    thread.setDaemon(true);
    return thread;
  });

  public ApplicationImpl() {
    super(null);
  }

  @NotNull
  @Override
  protected String getServiceExtensionPoint() {
    return "com.intellij.applicationService";
  }

  @NotNull
  @Override
  protected List<PluginRegistry.Registration> getComponentRegistrations() {
    return PluginRegistry.getInstance().applicationComponents;
  }

  @Override
  public void invokeLater(@NotNull Runnable runnable) {
    runnable.run();
  }

  @Override
  public void invokeAndWait(@NotNull Runnable runnable) {
    runnable.run();
  }

  @Override
  public boolean isUnitTestMode() {
    return Boolean.getBoolean("idea.is.unit.test");
  }

  @Override
  public boolean isHeadlessEnvironment() {
    return true;
  }

  @Override
  public boolean isDispatchThread() {
    // every thread counts as the UI thread but the application's pooled threads
    return !"Pooled thread".equals(Thread.currentThread().getName());
  }

  @Override
  public boolean isInternal() {
    return false;
  }

  @Override
  public boolean isDisposeInProgress() {
    return isDisposed();
  }

  @NotNull
  @Override
  public Future<?> executeOnPooledThread(@NotNull Runnable action) {
    return executeOnPooledThread(() -> {
      action.run();
      return null;
    });
  }

  @NotNull
  @Override
  public <T> Future<T> executeOnPooledThread(@NotNull Callable<T> action) {
    myPooledTasks.incrementAndGet();
    return myPool.submit(() -> {
      try {
        return action.call();
      }
      finally {
        myPooledTasks.decrementAndGet();
      }
    });
  }

  private final java.util.concurrent.atomic.AtomicInteger myPooledTasks = new java.util.concurrent.atomic.AtomicInteger();

  /** Waits (at most the given time) until no pooled task runs and the event queue holds nothing more, as before the host exits. */
  public void waitForBackgroundTasks(long timeoutMillis) throws InterruptedException, java.lang.reflect.InvocationTargetException {
    long end = System.currentTimeMillis() + timeoutMillis;
    int quiet = 0;
    while (quiet < 3 && System.currentTimeMillis() < end) {
      if (!javax.swing.SwingUtilities.isEventDispatchThread()) javax.swing.SwingUtilities.invokeAndWait(() -> { });
      java.util.concurrent.ThreadPoolExecutor shared =
        (java.util.concurrent.ThreadPoolExecutor)com.intellij.util.concurrency.AppExecutorUtil.getAppExecutorService();
      quiet = myPooledTasks.get() == 0 && shared.getActiveCount() == 0 && shared.getQueue().isEmpty()
              && com.intellij.util.ConcurrencyUtil.areExecutorsIdle() ? quiet + 1 : 0;
      Thread.sleep(20);
    }
  }

  @Override
  public void runReadAction(@NotNull Runnable action) {
    action.run();
  }

  @Override
  public void runWriteAction(@NotNull Runnable action) {
    action.run();
  }

  @Override
  public void assertReadAccessAllowed() {
  }

  @Override
  public void assertWriteAccessAllowed() {
  }

  @Override
  public void assertIsDispatchThread() {
  }
}
