// Stand-in for the host platform: AsyncFutureFactory (com.intellij.concurrency).
package com.intellij.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out one shared factory whose results wrap a CompletableFuture: set and setException
 * complete it, and the Future methods forward to it.
 */
public class AsyncFutureFactory {
  private static final AsyncFutureFactory INSTANCE = new AsyncFutureFactory();

  @NotNull
  public static AsyncFutureFactory getInstance() {
    return INSTANCE;
  }

  @NotNull
  public <V> AsyncFutureResult<V> createAsyncFutureResult() {
    CompletableFuture<V> future = new CompletableFuture<>();
    return new AsyncFutureResult<V>() {
      @Override
      public void set(V value) {
        future.complete(value);
      }

      @Override
      public void setException(@NotNull Throwable t) {
        future.completeExceptionally(t);
      }

      @Override
      public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
      }

      @Override
      public boolean isCancelled() {
        return future.isCancelled();
      }

      @Override
      public boolean isDone() {
        return future.isDone();
      }

      @Override
      public V get() throws InterruptedException, ExecutionException {
        return future.get();
      }

      @Override
      public V get(long timeout, @NotNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
      }
    };
  }
}
