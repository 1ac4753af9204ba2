// Stand-in for the host platform: values shared by all the processing contexts of one run, also per element.
package com.intellij.util;

import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SharedProcessingContext {
  private final Map<Object, Object> myMap = new HashMap<>();

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NotNull Key<T> key) {
    return (T)myMap.get(key);
  }

  public <T> void put(@NotNull Key<T> key, @Nullable T value) {
    myMap.put(key, value);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NotNull Key<T> key, Object element) {
    Map<Object, T> map = (Map<Object, T>)myMap.get(key);
    return map == null ? null : map.get(element);
  }

  @SuppressWarnings("unchecked")
  public <T> void put(@NotNull Key<T> key, Object element, T value) {
    Map<Object, T> map = (Map<Object, T>)myMap.get(key);
    if (map == null) {
      map = new HashMap<>();
      myMap.put(key, map);
    }
    map.put(element, value);
  }
}
