// Stand-in for the host platform: MergingUpdateQueue (com.intellij.util.ui.update). Updates queued within the merging
// time span run together after it; an update equal to a queued one, or eaten by a new one, is dropped.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.Alarm;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds queued updates, dropping duplicates and eaten ones, and runs them together on an Alarm
 * once the merging time span passes, unless inactive, suspended or disposed; pass-through runs
 * each update at once.
 */
public class MergingUpdateQueue implements Disposable {
  private final String myName;
  private final int myMergingTimeSpan;
  private final Alarm myAlarm;
  private final List<Update> myPending = new ArrayList<>();
  private volatile boolean myActive;
  private volatile boolean mySuspended;
  private volatile boolean myDisposed;
  private boolean myRestartTimerOnAdd;
  private boolean myScheduled;

  /**
   * This stub ignores the modality and activation components, whereas the platform's queue
   * activates and deactivates itself as the activation component is shown and hidden.
   */
  public MergingUpdateQueue(@NotNull String name, int mergingTimeSpan, boolean isActive, @Nullable JComponent modalityStateComponent,
                            @Nullable Disposable parent, @Nullable JComponent activationComponent, @NotNull Alarm.ThreadToUse thread) {
    myName = name;
    myMergingTimeSpan = mergingTimeSpan;
    myActive = isActive;
    myAlarm = new Alarm(thread);
    if (parent != null) Disposer.register(parent, this);
  }

  public MergingUpdateQueue(@NotNull String name, int mergingTimeSpan, boolean isActive, @Nullable JComponent modalityStateComponent) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, null, null, Alarm.ThreadToUse.SWING_THREAD);
  }

  private volatile boolean myPassThrough;

  /** With pass-through on, queued updates run at once instead of being delayed and merged. */
  public void setPassThrough(boolean passThrough) {
    myPassThrough = passThrough;
  }

  public boolean isPassThrough() {
    return myPassThrough;
  }

  public void setRestartTimerOnAdd(boolean restart) {
    myRestartTimerOnAdd = restart;
  }

  public void queue(@NotNull Update update) {
    if (myDisposed) return;
    if (myPassThrough) {
      update.run();
      return;
    }
    synchronized (myPending) {
      for (Update pending : myPending) {
        if (pending != update && !pending.equals(update) && pending.canEat(update)) return;
      }
      // an equal update is replaced by the new one
      myPending.removeIf(pending -> pending.equals(update) || update.canEat(pending));
      myPending.add(update);
    }
    schedule();
  }

  private synchronized void schedule() {
    if (!myActive || mySuspended || myDisposed) return;
    if (myScheduled) {
      if (!myRestartTimerOnAdd) return;
      myAlarm.cancelAllRequests();
    }
    myScheduled = true;
    myAlarm.addRequest(this::flush, myMergingTimeSpan);
  }

  /** Runs the queued updates now. */
  public void flush() {
    synchronized (this) {
      myScheduled = false;
    }
    if (mySuspended || myDisposed) return;
    List<Update> updates;
    synchronized (myPending) {
      updates = new ArrayList<>(myPending);
      myPending.clear();
    }
    for (Update update : updates) {
      if (update.executeInWriteAction()) ApplicationManager.getApplication().runWriteAction(update);
      else update.run();
    }
  }

  public void suspend() {
    mySuspended = true;
  }

  public void resume() {
    mySuspended = false;
    boolean hasPending;
    synchronized (myPending) {
      hasPending = !myPending.isEmpty();
    }
    if (hasPending) schedule();
  }

  public void activate() {
    myActive = true;
    resume();
  }

  public void deactivate() {
    myActive = false;
  }

  public boolean isEmpty() {
    synchronized (myPending) {
      return myPending.isEmpty();
    }
  }

  public void cancelAllUpdates() {
    synchronized (myPending) {
      myPending.clear();
    }
  }

  @Override
  public void dispose() {
    myDisposed = true;
    cancelAllUpdates();
    Disposer.dispose(myAlarm);
  }

  @Override
  public String toString() {
    return myName;
  }
}
