// Stand-in for the host platform: ProgressIndicatorEx, a progress indicator with a running state and state delegates.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProgressIndicatorEx extends ProgressIndicator {
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();
  private volatile boolean myRunning;
  private volatile boolean myFinished;

  /** The delegate hears of this indicator's cancellation. */
  public void addStateDelegate(ProgressIndicatorEx delegate) {
    // Unlike the platform, only cancel reaches delegates, not start or stop.
    myDelegates.add(delegate);
  }

  public void start() {
    myRunning = true;
  }

  public void stop() {
    myRunning = false;
  }

  public boolean isRunning() {
    return myRunning;
  }

  public void processFinish() {
    myFinished = true;
  }

  public boolean isFinished() {
    return myFinished;
  }

  @Override
  public void cancel() {
    super.cancel();
    for (ProgressIndicatorEx delegate : myDelegates) delegate.cancel();
  }
}
