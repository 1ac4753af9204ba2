package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A reference to a shared resource (a connection, an open zip, a write session) that is handed out
 * to one user: the user closes the ref exactly once and the owner's {@link #close(Object)} releases
 * the resource. Further calls of {@link #close()} do nothing.
 */
public abstract class GuardedRef<T> implements AutoCloseable {
  private final T myRef;
  /**
   * Shared by get and close so a ref closed on one thread is seen as closed on another.
   */
  private final AtomicBoolean myClosed = new AtomicBoolean();

  public GuardedRef(@NotNull T ref) {
    myRef = ref;
  }

  @NotNull
  public T get() {
    // Using the resource after its release is refused rather than handed out.
    if (myClosed.get()) throw new IllegalStateException("Reference already closed: " + myRef);
    return myRef;
  }

  public boolean isClosed() {
    return myClosed.get();
  }

  @Override
  public void close() {
    // Only the call that flips the flag releases, so close(ref) runs once even when two threads
    // close at the same time.
    if (myClosed.compareAndSet(false, true)) {
      close(myRef);
    }
  }

  protected abstract void close(@NotNull T ref);
}
