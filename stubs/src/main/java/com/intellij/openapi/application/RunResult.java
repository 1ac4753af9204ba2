// Stand-in for the host platform: the outcome of running an action: its result or what it threw.
package com.intellij.openapi.application;

public class RunResult<T> extends Result<T> {
  private Throwable myThrowable;

  public RunResult() {
  }

  public T getResultObject() {
    return myResult;
  }

  public Throwable getThrowable() {
    return myThrowable;
  }

  public boolean hasException() {
    return myThrowable != null;
  }

  public void setThrowable(Throwable throwable) {
    myThrowable = throwable;
  }

  public RunResult<T> throwException() throws RuntimeException {
    if (myThrowable instanceof RuntimeException) throw (RuntimeException)myThrowable;
    if (myThrowable instanceof Error) throw (Error)myThrowable;
    if (myThrowable != null) throw new RuntimeException(myThrowable);
    return this;
  }
}
