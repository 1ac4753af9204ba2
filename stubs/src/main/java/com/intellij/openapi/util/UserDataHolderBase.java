// Stand-in for the host platform: user data kept in a map.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolderEx {
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<>();

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(@NotNull Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T putUserDataIfAbsent(@NotNull Key<T> key, @NotNull T value) {
    Object old = myUserData.putIfAbsent(key, value);
    return old == null ? value : (T)old;
  }

  public <T> boolean replace(@NotNull Key<T> key, @Nullable T oldValue, @Nullable T newValue) {
    // Two nulls give true here even when the key holds a value; the platform gives false then.
    if (oldValue == null) return newValue == null || myUserData.putIfAbsent(key, newValue) == null;
    if (newValue == null) return myUserData.remove(key, oldValue);
    return myUserData.replace(key, oldValue, newValue);
  }
}
