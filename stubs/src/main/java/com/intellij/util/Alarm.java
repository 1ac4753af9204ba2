// Stand-in for the host platform: runs requests after a delay, on the Swing thread or a pooled thread;
// disposing the alarm cancels what has not run yet.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Alarm implements Disposable {
  public enum ThreadToUse {SWING_THREAD, POOLED_THREAD}

  private static final java.util.concurrent.ScheduledThreadPoolExecutor ourScheduler = new java.util.concurrent.ScheduledThreadPoolExecutor(1, r -> {
    Thread t = new Thread(r, "Alarm");
    t.setDaemon(true);
    return t;
  });
  static {
    ourScheduler.setRemoveOnCancelPolicy(true);
  }

  /** Whether no request waits for its time or runs now (the requests it hands to the Swing thread aside) */
  public static boolean areRequestsIdle() {
    return ourScheduler.getQueue().isEmpty() && ourScheduler.getActiveCount() == 0;
  }
  private final ThreadToUse myThread;
  private final List<ScheduledFuture<?>> myRequests = new ArrayList<>();
  private final java.util.Map<ScheduledFuture<?>, Runnable> myRequestRuns = new java.util.LinkedHashMap<>();
  private volatile boolean myDisposed;

  public Alarm() {
    this(ThreadToUse.SWING_THREAD);
  }

  public Alarm(@NotNull ThreadToUse thread) {
    myThread = thread;
  }

  /** A Swing-thread alarm cancelled when {@code parentDisposable} is disposed. */
  public Alarm(@NotNull Disposable parentDisposable) {
    this(ThreadToUse.SWING_THREAD, parentDisposable);
  }

  /** An alarm cancelled when {@code parentDisposable} is disposed. */
  public Alarm(@NotNull ThreadToUse thread, @org.jetbrains.annotations.Nullable com.intellij.openapi.Disposable parentDisposable) {
    this(thread);
    if (parentDisposable != null) com.intellij.openapi.util.Disposer.register(parentDisposable, this);
  }

  public void addRequest(@NotNull Runnable request, int delayMillis) {
    addRequest(request, delayMillis, ModalityState.any());
  }

  /**
   * The modality is ignored here. The platform runs a Swing-thread request only when that modality
   * state allows it.
   */
  public synchronized void addRequest(@NotNull Runnable request, int delayMillis, ModalityState modality) {
    if (myDisposed) return;
    Runnable task = () -> {
      if (myDisposed) return;
      if (myThread == ThreadToUse.SWING_THREAD) SwingUtilities.invokeLater(() -> { if (!myDisposed) request.run(); });
      else request.run();
    };
    ScheduledFuture<?> future = ourScheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    myRequests.add(future);
    myRequestRuns.put(future, request);
  }

  /** Runs the requests that have not run yet at once, on the calling thread. */
  private javax.swing.JComponent myActivationComponent;

  /** The component whose showing the requests added by {@link #addComponentRequest} wait for (not waited for here). */
  public void setActivationComponent(@NotNull javax.swing.JComponent component) {
    myActivationComponent = component;
  }

  public void addComponentRequest(@NotNull Runnable request, int delayMillis) {
    addRequest(request, delayMillis);
  }

  public void flush() {
    List<Runnable> toRun = new ArrayList<>();
    synchronized (this) {
      for (java.util.Map.Entry<ScheduledFuture<?>, Runnable> entry : myRequestRuns.entrySet()) {
        if (entry.getKey().cancel(false)) toRun.add(entry.getValue());
      }
      myRequestRuns.clear();
      myRequests.clear();
    }
    for (Runnable r : toRun) {
      if (!myDisposed) r.run();
    }
  }

  public synchronized int cancelAllRequests() {
    int count = 0;
    for (ScheduledFuture<?> f : myRequests) {
      if (f.cancel(false)) count++;
    }
    myRequests.clear();
    myRequestRuns.clear();
    return count;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    cancelAllRequests();
  }
}
