// Stand-in for the host platform: an immutable map; plus/minus return changed copies.
package com.intellij.util;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SmartFMap<K, V> extends AbstractMap<K, V> {
  private static final SmartFMap<?, ?> EMPTY = new SmartFMap<>(Collections.emptyMap());
  private final Map<K, V> myMap;

  private SmartFMap(@NotNull Map<K, V> map) {
    myMap = map;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <K, V> SmartFMap<K, V> emptyMap() {
    return (SmartFMap<K, V>)EMPTY;
  }

  @NotNull
  public SmartFMap<K, V> plus(@NotNull K key, @NotNull V value) {
    Map<K, V> copy = new LinkedHashMap<>(myMap);
    copy.put(key, value);
    return new SmartFMap<>(Collections.unmodifiableMap(copy));
  }

  @NotNull
  public SmartFMap<K, V> plusAll(@NotNull Map<? extends K, ? extends V> m) {
    if (m.isEmpty()) return this;
    Map<K, V> copy = new LinkedHashMap<>(myMap);
    copy.putAll(m);
    return new SmartFMap<>(Collections.unmodifiableMap(copy));
  }

  @NotNull
  public SmartFMap<K, V> minus(@NotNull K key) {
    if (!myMap.containsKey(key)) return this;
    Map<K, V> copy = new LinkedHashMap<>(myMap);
    copy.remove(key);
    return new SmartFMap<>(Collections.unmodifiableMap(copy));
  }

  @Override
  public V get(Object key) {
    return myMap.get(key);
  }

  @Override
  public boolean containsKey(Object key) {
    return myMap.containsKey(key);
  }

  @NotNull
  @Override
  public Set<Entry<K, V>> entrySet() {
    return myMap.entrySet();
  }
}
