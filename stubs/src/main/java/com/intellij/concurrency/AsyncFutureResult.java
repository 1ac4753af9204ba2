// Stand-in for the host platform: AsyncFutureResult (com.intellij.concurrency), a future completed by whoever holds it.
package com.intellij.concurrency;

import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

public interface AsyncFutureResult<V> extends Future<V> {
  void set(V value);

  void setException(@NotNull Throwable t);
}
