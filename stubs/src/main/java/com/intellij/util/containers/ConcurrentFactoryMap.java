// Stand-in for the host platform: a thread-safe map that computes a missing value on get().
package com.intellij.util.containers;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ConcurrentFactoryMap {
  private static final Object NULL = new Object();

  private ConcurrentFactoryMap() {
  }

  @NotNull
  public static <K, V> ConcurrentMap<K, V> createMap(@NotNull Function<? super K, ? extends V> computeValue) {
    return new ConcurrentHashMap<K, V>() {
      @SuppressWarnings("unchecked")
      @Override
      public V get(Object key) {
        V value = super.get(key);
        if (value != null) return value;
        V computed = computeValue.fun((K)key);
        if (computed == null) return null;
        V prev = putIfAbsent((K)key, computed);
        return prev != null ? prev : computed;
      }
    };
  }

  @NotNull
  public static <K, V> ConcurrentMap<K, V> createWeakMap(@NotNull Function<? super K, ? extends V> computeValue) {
    return createMap(computeValue);
  }
}
