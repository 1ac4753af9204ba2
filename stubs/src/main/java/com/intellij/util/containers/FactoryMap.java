// Stand-in for the host platform: a map that computes a missing value on get().
package com.intellij.util.containers;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public final class FactoryMap {
  private FactoryMap() {
  }

  @NotNull
  public static <K, V> Map<K, V> createMap(@NotNull Function<? super K, ? extends V> computeValue) {
    return new HashMap<K, V>() {
      @SuppressWarnings("unchecked")
      @Override
      public V get(Object key) {
        if (containsKey(key)) return super.get(key);
        V value = computeValue.fun((K)key);
        put((K)key, value);
        return value;
      }
    };
  }
}
