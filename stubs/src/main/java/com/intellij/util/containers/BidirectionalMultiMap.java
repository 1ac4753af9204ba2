// Stand-in for the host platform: a many-to-many relation indexed from both sides.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BidirectionalMultiMap<K, V> {
  private final Map<K, Set<V>> myKey2Values;
  private final Map<V, Set<K>> myValue2Keys;

  public BidirectionalMultiMap() {
    this(new HashMap<>(), new HashMap<>());
  }

  public BidirectionalMultiMap(@NotNull Map<K, Set<V>> key2Values, @NotNull Map<V, Set<K>> value2Keys) {
    myKey2Values = key2Values;
    myValue2Keys = value2Keys;
  }

  @NotNull
  protected Set<V> createValuesSet() {
    return new HashSet<>();
  }

  @NotNull
  protected Set<K> createKeysSet() {
    return new HashSet<>();
  }

  @NotNull
  public Set<V> getValues(K key) {
    Set<V> values = myKey2Values.get(key);
    return values == null ? Collections.emptySet() : Collections.unmodifiableSet(values);
  }

  @NotNull
  public Set<K> getKeys(V value) {
    Set<K> keys = myValue2Keys.get(value);
    return keys == null ? Collections.emptySet() : Collections.unmodifiableSet(keys);
  }

  public boolean containsKey(K key) {
    return myKey2Values.containsKey(key);
  }

  public boolean containsValue(V value) {
    return myValue2Keys.containsKey(value);
  }

  public boolean put(K key, V value) {
    myValue2Keys.computeIfAbsent(value, v -> createKeysSet()).add(key);
    return myKey2Values.computeIfAbsent(key, k -> createValuesSet()).add(value);
  }

  public boolean remove(K key, V value) {
    Set<V> values = myKey2Values.get(key);
    Set<K> keys = myValue2Keys.get(value);
    boolean removed = values != null && values.remove(value);
    if (keys != null) keys.remove(key);
    if (values != null && values.isEmpty()) myKey2Values.remove(key);
    if (keys != null && keys.isEmpty()) myValue2Keys.remove(value);
    return removed;
  }

  public void removeKey(K key) {
    Set<V> values = myKey2Values.remove(key);
    if (values == null) return;
    for (V value : values) {
      Set<K> keys = myValue2Keys.get(value);
      if (keys == null) continue;
      keys.remove(key);
      if (keys.isEmpty()) myValue2Keys.remove(value);
    }
  }

  public void removeValue(V value) {
    Set<K> keys = myValue2Keys.remove(value);
    if (keys == null) return;
    for (K key : keys) {
      Set<V> values = myKey2Values.get(key);
      if (values == null) continue;
      values.remove(value);
      if (values.isEmpty()) myKey2Values.remove(key);
    }
  }

  @NotNull
  public Set<K> getKeys() {
    return myKey2Values.keySet();
  }

  @NotNull
  public Set<V> getValues() {
    return myValue2Keys.keySet();
  }

  public void clear() {
    myKey2Values.clear();
    myValue2Keys.clear();
  }
}
