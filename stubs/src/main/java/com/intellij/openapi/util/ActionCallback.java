// Stand-in for the host platform: a one-shot done/rejected callback with listeners.
package com.intellij.openapi.util;

import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback("DONE");
  public static final ActionCallback REJECTED = new ActionCallback("REJECTED");

  static {
    DONE.setDone();
    REJECTED.setRejected();
  }

  private enum State {PENDING, DONE, REJECTED}

  private final String myName;
  private State myState = State.PENDING;
  private String myError;
  private final List<Runnable> myDone = new ArrayList<>();
  private final List<Runnable> myRejected = new ArrayList<>();

  public ActionCallback() {
    this(null);
  }

  public ActionCallback(@Nullable String name) {
    myName = name;
  }

  @NotNull
  public ActionCallback setDone() {
    finish(State.DONE);
    return this;
  }

  @NotNull
  public ActionCallback setRejected() {
    finish(State.REJECTED);
    return this;
  }

  @NotNull
  public ActionCallback reject(@Nullable String error) {
    synchronized (this) {
      if (myState == State.PENDING) myError = error;
    }
    return setRejected();
  }

  private void finish(@NotNull State state) {
    List<Runnable> toRun;
    synchronized (this) {
      if (myState != State.PENDING) return;
      myState = state;
      toRun = new ArrayList<>(state == State.DONE ? myDone : myRejected);
      myDone.clear();
      myRejected.clear();
      notifyAll();
    }
    for (Runnable runnable : toRun) runnable.run();
  }

  public synchronized boolean isDone() {
    return myState == State.DONE;
  }

  public synchronized boolean isRejected() {
    return myState == State.REJECTED;
  }

  public synchronized boolean isProcessed() {
    return myState != State.PENDING;
  }

  @Nullable
  public synchronized String getError() {
    return myError;
  }

  @NotNull
  public ActionCallback doWhenDone(@NotNull Runnable runnable) {
    boolean runNow;
    synchronized (this) {
      runNow = myState == State.DONE;
      if (myState == State.PENDING) myDone.add(runnable);
    }
    if (runNow) runnable.run();
    return this;
  }

  @NotNull
  public ActionCallback doWhenRejected(@NotNull Runnable runnable) {
    boolean runNow;
    synchronized (this) {
      runNow = myState == State.REJECTED;
      if (myState == State.PENDING) myRejected.add(runnable);
    }
    if (runNow) runnable.run();
    return this;
  }

  @NotNull
  public ActionCallback doWhenRejected(@NotNull Consumer<? super String> consumer) {
    return doWhenRejected(() -> consumer.consume(getError()));
  }

  @NotNull
  public ActionCallback doWhenProcessed(@NotNull Runnable runnable) {
    doWhenDone(runnable);
    return doWhenRejected(runnable);
  }

  /** Passes this callback's outcome on to the other one. */
  @NotNull
  public ActionCallback notify(@NotNull ActionCallback child) {
    doWhenDone(child::setDone);
    return doWhenRejected(() -> child.reject(getError()));
  }

  @NotNull
  public ActionCallback notifyWhenDone(@NotNull ActionCallback child) {
    return doWhenDone(child::setDone);
  }

  @NotNull
  public ActionCallback notifyWhenRejected(@NotNull ActionCallback child) {
    return doWhenRejected(() -> child.reject(getError()));
  }

  /** Waits up to the given milliseconds (0: without limit); true when the callback was processed. */
  public boolean waitFor(long msTimeout) {
    long end = System.currentTimeMillis() + msTimeout;
    synchronized (this) {
      while (myState == State.PENDING) {
        long left = msTimeout <= 0 ? 0 : end - System.currentTimeMillis();
        if (msTimeout > 0 && left <= 0) return false;
        try {
          wait(left);
        }
        catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return false;
        }
      }
      return true;
    }
  }

  @Override
  public String toString() {
    return "ActionCallback" + (myName == null ? "" : " " + myName) + " " + myState;
  }
}
