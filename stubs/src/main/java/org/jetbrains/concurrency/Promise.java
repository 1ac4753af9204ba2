// Stand-in for the host platform: Promise, the result of an asynchronous computation with callbacks.
package org.jetbrains.concurrency;

import com.intellij.util.Consumer;
import java.util.function.Function;

public interface Promise<T> {
  enum State { PENDING, FULFILLED, REJECTED }

  State getState();

  Promise<T> done(Consumer<? super T> done);

  Promise<T> rejected(Consumer<Throwable> rejected);

  /** Called with the result, or with null when the promise is rejected. */
  Promise<T> processed(Consumer<? super T> processed);

  /** Passes this promise's outcome on to the given one. */
  Promise<T> processed(Promise<? super T> child);

  <R> Promise<R> then(Function<? super T, ? extends R> done);

  static <T> Promise<T> resolve(T result) {
    return Promises.resolvedPromise(result);
  }
}
