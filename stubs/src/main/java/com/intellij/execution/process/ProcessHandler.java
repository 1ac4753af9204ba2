// Stand-in for the host platform: ProcessHandler, controls a running process and tells about its state.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ProcessHandler extends UserDataHolderBase {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myTerminated = new CountDownLatch(1);
  private volatile boolean myStartNotified;
  private volatile boolean myTerminating;
  private volatile Integer myExitCode;

  public void addProcessListener(@NotNull ProcessListener listener) {
    myListeners.add(listener);
  }

  public void removeProcessListener(@NotNull ProcessListener listener) {
    myListeners.remove(listener);
  }

  public void startNotify() {
    myStartNotified = true;
    for (ProcessListener listener : myListeners) listener.startNotified(new ProcessEvent(this));
  }

  public boolean isStartNotified() {
    return myStartNotified;
  }

  public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
    ProcessEvent event = new ProcessEvent(this, text);
    for (ProcessListener listener : myListeners) listener.onTextAvailable(event, outputType);
  }

  /** Stops the process: the subclass's destroyProcessImpl does the work. */
  public void destroyProcess() {
    if (announceTermination(true)) destroyProcessImpl();
  }

  /** Lets the process run on without this handler: the subclass's detachProcessImpl does the work. */
  public void detachProcess() {
    if (announceTermination(false)) detachProcessImpl();
  }

  private boolean announceTermination(boolean destroy) {
    if (myTerminating || isProcessTerminated()) return false;
    myTerminating = true;
    for (ProcessListener listener : myListeners) listener.processWillTerminate(new ProcessEvent(this), destroy);
    return true;
  }

  /**
   * Does nothing here, while the platform declares it abstract; a subclass that leaves it out
   * destroys nothing.
   */
  protected void destroyProcessImpl() {
  }

  /**
   * A no-op here, abstract in the platform.
   */
  protected void detachProcessImpl() {
  }

  /**
   * Fixed false here; abstract in the platform.
   */
  public boolean detachIsDefault() {
    return false;
  }

  /**
   * Fixed null here; abstract in the platform.
   */
  @Nullable
  public OutputStream getProcessInput() {
    return null;
  }

  protected void notifyProcessTerminated(int exitCode) {
    notifyEnded(exitCode);
  }

  protected void notifyProcessDetached() {
    notifyEnded(0);
  }

  private synchronized void notifyEnded(int exitCode) {
    if (myTerminated.getCount() == 0) return;
    myExitCode = exitCode;
    ProcessEvent event = new ProcessEvent(this, exitCode);
    for (ProcessListener listener : myListeners) listener.processTerminated(event);
    myTerminated.countDown();
  }

  public boolean isProcessTerminated() {
    return myTerminated.getCount() == 0;
  }

  public boolean isProcessTerminating() {
    return myTerminating && !isProcessTerminated();
  }

  @Nullable
  public Integer getExitCode() {
    return myExitCode;
  }

  public boolean waitFor() {
    try {
      myTerminated.await();
      return true;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  public boolean waitFor(long timeoutInMilliseconds) {
    try {
      return myTerminated.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
