// Stand-in for the host platform: UserDataHolderEx (com.intellij.openapi.util).
package com.intellij.openapi.util;

public interface UserDataHolderEx extends com.intellij.openapi.util.UserDataHolder {
  /** Puts the value unless the key has one already; returns the value the holder keeps. */
  @org.jetbrains.annotations.NotNull
  default <T> T putUserDataIfAbsent(@org.jetbrains.annotations.NotNull Key<T> key, @org.jetbrains.annotations.NotNull T value) {
    synchronized (this) {
      T old = getUserData(key);
      if (old != null) return old;
      putUserData(key, value);
      return value;
    }
  }

}
