// Stand-in for the host platform: a typed name of data in a data context.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataKey<T> {
  private static final Map<String, DataKey<?>> ourKeys = new ConcurrentHashMap<>();
  private final String myName;

  private DataKey(@NotNull String name) {
    myName = name;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> DataKey<T> create(@NotNull String name) {
    return (DataKey<T>)ourKeys.computeIfAbsent(name, DataKey::new);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public boolean is(@Nullable String dataId) {
    return myName.equals(dataId);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public T getData(@NotNull DataContext context) {
    return (T)context.getData(myName);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public T getData(@NotNull DataProvider provider) {
    return (T)provider.getData(myName);
  }
}
