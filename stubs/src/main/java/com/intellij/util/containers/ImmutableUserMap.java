// Stand-in for the host platform: an immutable map from keys to values; put returns a new map.
package com.intellij.util.containers;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class ImmutableUserMap {
  public static final ImmutableUserMap EMPTY = new ImmutableUserMap(new HashMap<>());

  private final Map<Key<?>, Object> myMap;

  private ImmutableUserMap(Map<Key<?>, Object> map) {
    myMap = map;
  }

  @SuppressWarnings("unchecked")
  public <T> T get(@NotNull Key<T> key) {
    return (T)myMap.get(key);
  }

  @NotNull
  public <T> ImmutableUserMap put(@NotNull Key<T> key, T value) {
    Map<Key<?>, Object> copy = new HashMap<>(myMap);
    if (value == null) copy.remove(key);
    else copy.put(key, value);
    return new ImmutableUserMap(copy);
  }
}
