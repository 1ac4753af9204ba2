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
        // A null result is not stored, so each later get of that key runs the factory again; the
        // platform map caches null results.
        if (computed == null) return null;
        V prev = putIfAbsent((K)key, computed);
        return prev != null ? prev : computed;
      }
    };
  }

  /**
   * Keys are held strongly here, unlike the platform's weak-key map.
   */
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createWeakMap(@NotNull Function<? super K, ? extends V> computeValue) {
    return createMap(computeValue);
  }

  /**
   * A computing map over the map {@code mapCreator} makes (e.g. one with identity keys); the host's weak
   * references are plain ones here.
   */
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createMap(@NotNull Function<? super K, ? extends V> computeValue,
                                                     @NotNull com.intellij.util.Producer<? extends ConcurrentMap<K, V>> mapCreator) {
    ConcurrentMap<K, V> map = mapCreator.produce();
    return new java.util.concurrent.ConcurrentMap<K, V>() {
      @SuppressWarnings("unchecked")
      @Override
      public V get(Object key) {
        V value = map.get(key);
        if (value != null) return value;
        V computed = computeValue.fun((K)key);
        if (computed == null) return null;
        V prev = map.putIfAbsent((K)key, computed);
        return prev != null ? prev : computed;
      }

      @Override public int size() { return map.size(); }
      @Override public boolean isEmpty() { return map.isEmpty(); }
      @Override public boolean containsKey(Object key) { return map.containsKey(key); }
      @Override public boolean containsValue(Object value) { return map.containsValue(value); }
      @Override public V put(K key, V value) { return map.put(key, value); }
      @Override public V remove(Object key) { return map.remove(key); }
      @Override public void putAll(@NotNull java.util.Map<? extends K, ? extends V> m) { map.putAll(m); }
      @Override public void clear() { map.clear(); }
      @NotNull @Override public java.util.Set<K> keySet() { return map.keySet(); }
      @NotNull @Override public java.util.Collection<V> values() { return map.values(); }
      @NotNull @Override public java.util.Set<Entry<K, V>> entrySet() { return map.entrySet(); }
      @Override public V putIfAbsent(@NotNull K key, V value) { return map.putIfAbsent(key, value); }
      @Override public boolean remove(@NotNull Object key, Object value) { return map.remove(key, value); }
      @Override public boolean replace(@NotNull K key, @NotNull V oldValue, @NotNull V newValue) { return map.replace(key, oldValue, newValue); }
      @Override public V replace(@NotNull K key, @NotNull V value) { return map.replace(key, value); }
    };
  }
}
