// Stand-in for the host platform: a typed key for user data.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Key<T> {
  private final String myName;

  public Key(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> Key<T> create(@NotNull String name) {
    return new Key<>(name);
  }

  @Nullable
  public T get(@Nullable UserDataHolder holder) {
    return holder == null ? null : holder.getUserData(this);
  }

  public T get(@Nullable UserDataHolder holder, T defaultValue) {
    T t = get(holder);
    return t == null ? defaultValue : t;
  }

  public void set(@Nullable UserDataHolder holder, @Nullable T value) {
    if (holder != null) holder.putUserData(this, value);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public T get(@Nullable java.util.Map<Key, ?> holder) {
    return holder == null ? null : (T)holder.get(this);
  }

  public void set(@Nullable java.util.Map<Key, Object> holder, @Nullable T value) {
    if (holder == null) return;
    if (value == null) holder.remove(this);
    else holder.put(this, value);
  }

  public boolean isIn(@Nullable UserDataHolder holder) {
    return get(holder) != null;
  }

  @Override
  public String toString() {
    return myName;
  }
}
