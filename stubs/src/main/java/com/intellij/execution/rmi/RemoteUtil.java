// Stand-in for the host platform: helpers for objects that may stand for another process's objects (here all live in-process).
package com.intellij.execution.rmi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteUtil {
  private RemoteUtil() {
  }

  /** The object seen as the remote interface, or null when it does not offer it. */
  @Nullable
  public static <T> T castToRemote(@Nullable Object object, @NotNull Class<T> clazz) {
    return clazz.isInstance(object) ? clazz.cast(object) : null;
  }

  @NotNull
  public static <T> T castToRemoteNotNull(@Nullable Object object, @NotNull Class<T> clazz) {
    T result = castToRemote(object, clazz);
    if (result == null) {
      throw new IllegalArgumentException((object == null ? "null" : object.getClass().getName()) + " does not implement " + clazz.getName());
    }
    return result;
  }

  /** A value received from the other side, as the requestor sees it (in-process: the value itself). */
  @SuppressWarnings("unchecked")
  public static <T> T handleRemoteResult(Object value, @NotNull Class<? super T> clazz, @Nullable Object requestor) throws Exception {
    return (T)clazz.cast(value);
  }

  /** The object received from the other side seen as the local interface. */
  @NotNull
  public static <T> T castToLocal(@NotNull Object remote, @NotNull Class<T> clazz) {
    return castToRemoteNotNull(remote, clazz);
  }

  /** Runs the action with the class loader as the thread's context class loader. */
  public static <T, E extends Throwable> T executeWithClassLoader(@NotNull com.intellij.openapi.util.ThrowableComputable<T, E> action,
                                                                 @Nullable ClassLoader classLoader) throws E {
    Thread thread = Thread.currentThread();
    ClassLoader previous = thread.getContextClassLoader();
    try {
      thread.setContextClassLoader(classLoader);
      return action.compute();
    }
    finally {
      thread.setContextClassLoader(previous);
    }
  }
}
