// Stand-in for the host platform: a map from a key to a collection of values (kept in insertion order).
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

public class MultiValuesMap<K, V> {
  private final Map<K, Collection<V>> myBaseMap = new LinkedHashMap<>();

  /**
   * Keeps insertion order in this stub, while the platform's no-argument map keeps its keys in
   * hash order.
   */
  public MultiValuesMap() {
  }

  /** The keys and values are kept in insertion order either way. */
  public MultiValuesMap(boolean ordered) {
  }

  public void put(K key, V value) {
    myBaseMap.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
  }

  public void putAll(K key, @NotNull Collection<V> values) {
    for (V value : values) put(key, value);
  }

  @Nullable
  public Collection<V> get(K key) {
    return myBaseMap.get(key);
  }

  @NotNull
  public Set<K> keySet() {
    return myBaseMap.keySet();
  }

  @NotNull
  public Collection<V> values() {
    List<V> result = new ArrayList<>();
    for (Collection<V> values : myBaseMap.values()) result.addAll(values);
    return result;
  }

  public void remove(K key, V value) {
    Collection<V> values = myBaseMap.get(key);
    if (values != null && values.remove(value) && values.isEmpty()) myBaseMap.remove(key);
  }

  @Nullable
  public Collection<V> removeAll(K key) {
    return myBaseMap.remove(key);
  }

  public boolean containsKey(K key) {
    return myBaseMap.containsKey(key);
  }

  public boolean isEmpty() {
    return myBaseMap.isEmpty();
  }

  @NotNull
  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myBaseMap.entrySet();
  }

  public void clear() {
    myBaseMap.clear();
  }
}
