// Stand-in for the host platform: a lazily computed value that can be dropped and recomputed.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public abstract class ClearableLazyValue<T> {
  private T myValue;

  @NotNull
  protected abstract T compute();

  @NotNull
  public synchronized T getValue() {
    T result = myValue;
    if (result == null) {
      result = compute();
      myValue = result;
    }
    return result;
  }

  public synchronized void drop() {
    myValue = null;
  }

  public synchronized boolean isCached() {
    return myValue != null;
  }
}
