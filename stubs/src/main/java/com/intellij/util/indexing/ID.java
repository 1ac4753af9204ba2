// Stand-in for the host platform: the name of a file-based index.
package com.intellij.util.indexing;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ID<K, V> {
  private static final Map<String, ID<?, ?>> ourIds = new ConcurrentHashMap<>();
  private final String myName;

  protected ID(@NotNull String name) {
    myName = name;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <K, V> ID<K, V> create(@NonNls @NotNull String name) {
    return (ID<K, V>)ourIds.computeIfAbsent(name, ID::new);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
