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

  /** The object received from the other side seen as the local interface. */
  @NotNull
  public static <T> T castToLocal(@NotNull Object remote, @NotNull Class<T> clazz) {
    return castToRemoteNotNull(remote, clazz);
  }
}
