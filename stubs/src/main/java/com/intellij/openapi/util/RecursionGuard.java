// Stand-in for the host platform: stops a computation from re-entering itself for the same key.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RecursionGuard<Key> {
  /** Runs the computation unless it is already running for this key on this thread; then returns null. */
  @Nullable
  public abstract <T> T doPreventingRecursion(@NotNull Key key, boolean memoize, @NotNull Computable<T> computation);

  public abstract boolean currentStackContains(@NotNull Object key);
}
