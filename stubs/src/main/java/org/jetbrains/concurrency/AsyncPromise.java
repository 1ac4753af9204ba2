// Stand-in for the host platform: AsyncPromise, a promise that is fulfilled or rejected later by its owner.
package org.jetbrains.concurrency;

import com.intellij.util.Consumer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.function.Function;

public class AsyncPromise<T> implements Promise<T> {
  private State myState = State.PENDING;
  private T myResult;
  private Throwable myError;
  private final List<Runnable> myCallbacks = new ArrayList<>();

  @Override
  public synchronized State getState() { return myState; }

  public synchronized boolean isDone() { return myState != State.PENDING; }

  public synchronized boolean isSucceeded() { return myState == State.FULFILLED; }

  public synchronized Throwable getError() { return myError; }

  public void setResult(T result) { complete(State.FULFILLED, result, null); }

  public boolean setError(Throwable error) { return complete(State.REJECTED, null, error); }

  public boolean setError(String error) { return setError(new RuntimeException(error)); }

  public boolean cancel() { return setError(new CancellationException()); }

  private boolean complete(State state, T result, Throwable error) {
    List<Runnable> callbacks;
    synchronized (this) {
      if (myState != State.PENDING) return false;
      myState = state;
      myResult = result;
      myError = error;
      callbacks = new ArrayList<>(myCallbacks);
      myCallbacks.clear();
    }
    for (Runnable callback : callbacks) callback.run();
    return true;
  }

  private void whenDone(Runnable callback) {
    synchronized (this) {
      if (myState == State.PENDING) {
        myCallbacks.add(callback);
        return;
      }
    }
    callback.run();
  }

  @Override
  public Promise<T> done(Consumer<? super T> done) {
    whenDone(() -> { if (myState == State.FULFILLED) done.consume(myResult); });
    return this;
  }

  @Override
  public Promise<T> rejected(Consumer<Throwable> rejected) {
    whenDone(() -> { if (myState == State.REJECTED) rejected.consume(myError); });
    return this;
  }

  @Override
  public Promise<T> processed(Consumer<? super T> processed) {
    whenDone(() -> processed.consume(myState == State.FULFILLED ? myResult : null));
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Promise<T> processed(Promise<? super T> child) {
    if (child instanceof AsyncPromise) {
      AsyncPromise<T> target = (AsyncPromise<T>)child;
      whenDone(() -> {
        if (myState == State.FULFILLED) target.setResult(myResult);
        else target.setError(myError);
      });
    }
    return this;
  }

  @Override
  public <R> Promise<R> then(Function<? super T, ? extends R> done) {
    AsyncPromise<R> result = new AsyncPromise<>();
    whenDone(() -> {
      if (myState == State.FULFILLED) {
        try {
          result.setResult(done.apply(myResult));
        }
        catch (Throwable e) {
          result.setError(e);
        }
      }
      else {
        result.setError(myError);
      }
    });
    return result;
  }
}
