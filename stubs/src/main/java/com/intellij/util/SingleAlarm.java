// Stand-in for the host platform: SingleAlarm, an Alarm that runs one fixed task after a fixed delay.
package com.intellij.util;

import com.intellij.openapi.Disposable;

public class SingleAlarm extends Alarm {
  private final Runnable myTask;
  private final int myDelay;
  private boolean myScheduled;

  public SingleAlarm(Runnable task, int delay, Alarm.ThreadToUse threadToUse, Disposable parentDisposable) {
    super(threadToUse, parentDisposable);
    myTask = task;
    myDelay = delay;
  }

  /** Schedules the task unless it is already pending. */
  public synchronized void request() {
    if (myScheduled) return;
    myScheduled = true;
    addRequest(this::runTask, myDelay);
  }

  /** Drops a pending run and schedules the task anew. */
  public synchronized void cancelAndRequest() {
    cancelAllRequests();
    myScheduled = false;
    request();
  }

  private void runTask() {
    synchronized (this) {
      myScheduled = false;
    }
    myTask.run();
  }
}
