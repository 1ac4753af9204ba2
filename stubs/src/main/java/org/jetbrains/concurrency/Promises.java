// Stand-in for the host platform: Promises, factory methods for resolved, rejected and combined promises.
package org.jetbrains.concurrency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Promises {
  private Promises() { }

  public static <T> Promise<T> resolvedPromise() { return resolvedPromise(null); }

  public static <T> Promise<T> resolvedPromise(T result) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setResult(result);
    return promise;
  }

  public static <T> Promise<T> rejectedPromise() { return rejectedPromise("rejected"); }

  public static <T> Promise<T> rejectedPromise(String error) { return rejectedPromise(new RuntimeException(error)); }

  public static <T> Promise<T> rejectedPromise(Throwable error) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setError(error);
    return promise;
  }

  /** Fulfilled when all given promises are fulfilled, rejected as soon as one of them is rejected. */
  public static Promise<?> all(Collection<? extends Promise<?>> promises) {
    return collectResults(new ArrayList<Promise<?>>(promises));
  }

  /** The results of all promises in their order; rejected as soon as one of them is rejected. */
  @SuppressWarnings("unchecked")
  public static <T> Promise<List<T>> collectResults(Collection<? extends Promise<? extends T>> promises) {
    AsyncPromise<List<T>> result = new AsyncPromise<>();
    List<Promise<? extends T>> list = new ArrayList<>(promises);
    Object[] values = new Object[list.size()];
    AtomicInteger left = new AtomicInteger(list.size());
    if (list.isEmpty()) {
      result.setResult(new ArrayList<>());
      return result;
    }
    for (int i = 0; i < list.size(); i++) {
      int index = i;
      Promise<? extends T> p = list.get(i);
      p.done(value -> {
        values[index] = value;
        if (left.decrementAndGet() == 0) {
          List<T> all = new ArrayList<>();
          for (Object v : values) all.add((T)v);
          result.setResult(all);
        }
      });
      p.rejected(result::setError);
    }
    return result;
  }
}
