// Stand-in for the host platform: AsyncResult, a result that may come later (here it is set when made).
package com.intellij.openapi.util;

public class AsyncResult<T> {
  private T myResult;

  /**
   * Only stores the result in this stub; the platform's AsyncResult also marks itself done and
   * runs its done callbacks.
   */
  public AsyncResult<T> setDone(T result) {
    myResult = result;
    return this;
  }

  public T getResult() {
    return myResult;
  }
}
