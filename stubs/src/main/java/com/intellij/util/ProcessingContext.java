// Stand-in for the host platform: a key/value bag passed along while matching patterns and completing.
package com.intellij.util;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ProcessingContext {
  private Map<Object, Object> myMap;

  private SharedProcessingContext mySharedContext;

  public ProcessingContext() {
  }

  public ProcessingContext(@NotNull SharedProcessingContext sharedContext) {
    mySharedContext = sharedContext;
  }

  /** The context shared with the other contexts of the same run (made on first request). */
  @NotNull
  public SharedProcessingContext getSharedContext() {
    if (mySharedContext == null) mySharedContext = new SharedProcessingContext();
    return mySharedContext;
  }

  @NotNull
  private Map<Object, Object> map() {
    if (myMap == null) myMap = new HashMap<>();
    return myMap;
  }

  @Nullable
  public Object get(@NotNull Object key) {
    return myMap == null ? null : myMap.get(key);
  }

  public void put(@NotNull Object key, @Nullable Object value) {
    map().put(key, value);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NotNull Key<T> key) {
    return myMap == null ? null : (T)myMap.get(key);
  }

  public <T> void put(@NotNull Key<T> key, @Nullable T value) {
    map().put(key, value);
  }
}
