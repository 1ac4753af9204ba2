// Stand-in for the host platform: a map from a key to a collection of values.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.*;

public class MultiMap<K, V> implements Serializable {
  public static final MultiMap EMPTY = new MultiMap() {
    @NotNull
    @Override
    protected Map createMap() {
      return Collections.emptyMap();
    }
  };

  private final Map<K, Collection<V>> myMap;
  private Collection<V> values;

  public MultiMap() {
    myMap = createMap();
  }

  public MultiMap(@NotNull MultiMap<? extends K, ? extends V> toCopy) {
    this();
    putAllValues(toCopy);
  }

  public MultiMap(@NotNull Map<K, Collection<V>> map) {
    myMap = map;
  }

  /**
   * The initialCapacity argument is ignored in this stub, and the map from createMap() starts at
   * its default size, unlike the platform, which sizes the new map by it.
   */
  public MultiMap(int initialCapacity) {
    myMap = createMap();
  }

  @NotNull
  protected Map<K, Collection<V>> createMap() {
    return new HashMap<>();
  }

  @NotNull
  protected Collection<V> createCollection() {
    return new SmartListLike<>();
  }

  @NotNull
  protected Collection<V> createEmptyCollection() {
    return Collections.emptyList();
  }

  // a plain list; kept as a named class so subclasses may check for lists
  private static final class SmartListLike<V> extends ArrayList<V> {
    SmartListLike() {
      super(1);
    }
  }

  public void putAllValues(@NotNull MultiMap<? extends K, ? extends V> from) {
    for (Map.Entry<? extends K, ? extends Collection<? extends V>> entry : from.entrySet()) {
      putValues(entry.getKey(), entry.getValue());
    }
  }

  public void putAllValues(@NotNull Map<? extends K, ? extends V> from) {
    for (Map.Entry<? extends K, ? extends V> entry : from.entrySet()) {
      putValue(entry.getKey(), entry.getValue());
    }
  }

  public void putValues(K key, @NotNull Collection<? extends V> values) {
    Collection<V> list = myMap.get(key);
    if (list == null) {
      list = createCollection();
      myMap.put(key, list);
    }
    list.addAll(values);
  }

  public void putValue(@Nullable K key, V value) {
    Collection<V> list = myMap.get(key);
    if (list == null) {
      list = createCollection();
      myMap.put(key, list);
    }
    list.add(value);
  }

  @NotNull
  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }

  public boolean isEmpty() {
    if (myMap.isEmpty()) return true;
    for (Collection<V> valueList : myMap.values()) {
      if (!valueList.isEmpty()) return false;
    }
    return true;
  }

  public boolean containsKey(K key) {
    return myMap.containsKey(key);
  }

  public boolean containsScalarValue(V value) {
    for (Collection<V> valueList : myMap.values()) {
      if (valueList.contains(value)) return true;
    }
    return false;
  }

  @NotNull
  public Collection<V> get(K key) {
    Collection<V> collection = myMap.get(key);
    return collection == null ? createEmptyCollection() : collection;
  }

  @NotNull
  public Collection<V> getModifiable(K key) {
    Collection<V> collection = myMap.get(key);
    if (collection == null) {
      myMap.put(key, collection = createCollection());
    }
    return collection;
  }

  @NotNull
  public Set<K> keySet() {
    return myMap.keySet();
  }

  public int size() {
    return myMap.size();
  }

  public void put(K key, Collection<V> values) {
    myMap.put(key, values);
  }

  public void clear() {
    myMap.clear();
  }

  @Nullable
  public Collection<V> remove(K key) {
    return myMap.remove(key);
  }

  public boolean remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values != null) {
      boolean removed = values.remove(value);
      if (values.isEmpty()) myMap.remove(key);
      return removed;
    }
    return false;
  }

  /**
   * This stub builds a fresh list of every value at each call, so later changes to the map do not
   * show in it and changes to it do not reach the map, unlike the platform, whose values() is a
   * live view over the map's collections.
   */
  @NotNull
  public Collection<V> values() {
    Collection<V> result = new ArrayList<>();
    for (Collection<V> vs : myMap.values()) result.addAll(vs);
    return result;
  }

  @NotNull
  public HashMap<K, Collection<V>> toHashMap() {
    return new HashMap<>(myMap);
  }

  public void copyFrom(@NotNull MultiMap<K, V> other) {
    clear();
    putAllValues(other);
  }

  public int totalSize() {
    int result = 0;
    for (Collection<V> list : myMap.values()) result += list.size();
    return result;
  }

  @NotNull
  public Map<K, Collection<V>> freezeValues() {
    Map<K, Collection<V>> result = new HashMap<>();
    for (Map.Entry<K, Collection<V>> entry : myMap.entrySet()) {
      result.put(entry.getKey(), Collections.unmodifiableCollection(new ArrayList<>(entry.getValue())));
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof MultiMap && myMap.equals(((MultiMap<?, ?>)o).myMap);
  }

  @Override
  public int hashCode() {
    return myMap.hashCode();
  }

  @Override
  public String toString() {
    return myMap.toString();
  }

  @NotNull
  public static <K, V> MultiMap<K, V> create() {
    return new MultiMap<>();
  }

  /**
   * Both arguments are ignored in this stub, which gives a plain default MultiMap, unlike the
   * platform, which sizes the backing map by them.
   */
  @NotNull
  public static <K, V> MultiMap<K, V> create(int initialCapacity, float loadFactor) {
    return new MultiMap<>();
  }

  @NotNull
  public static <K, V> MultiMap<K, V> createLinked() {
    return new MultiMap<K, V>() {
      @NotNull
      @Override
      protected Map<K, Collection<V>> createMap() {
        return new LinkedHashMap<>();
      }
    };
  }

  @NotNull
  public static <K, V> MultiMap<K, V> createLinkedSet() {
    return new MultiMap<K, V>() {
      @NotNull
      @Override
      protected Map<K, Collection<V>> createMap() {
        return new LinkedHashMap<>();
      }

      @NotNull
      @Override
      protected Collection<V> createCollection() {
        return new LinkedHashSet<>();
      }

      @NotNull
      @Override
      protected Collection<V> createEmptyCollection() {
        return Collections.emptySet();
      }
    };
  }

  @NotNull
  public static <K, V> MultiMap<K, V> createSet() {
    return new MultiMap<K, V>() {
      @NotNull
      @Override
      protected Collection<V> createCollection() {
        return new HashSet<>();
      }

      @NotNull
      @Override
      protected Collection<V> createEmptyCollection() {
        return Collections.emptySet();
      }
    };
  }

  /** Lists of values under keys compared with the strategy (e.g. ignoring case). */
  @NotNull
  public static <K, V> MultiMap<K, V> create(@NotNull gnu.trove.TObjectHashingStrategy<K> strategy) {
    return new MultiMap<K, V>() {
      @NotNull
      @Override
      protected Map<K, Collection<V>> createMap() {
        return new gnu.trove.THashMap<>(strategy);
      }
    };
  }

  /** Sets of values under keys compared with the strategy (e.g. ignoring case). */
  @NotNull
  public static <K, V> MultiMap<K, V> createSet(@NotNull gnu.trove.TObjectHashingStrategy<K> strategy) {
    return new MultiMap<K, V>() {
      @NotNull
      @Override
      protected Map<K, Collection<V>> createMap() {
        return new gnu.trove.THashMap<>(strategy);
      }

      @NotNull
      @Override
      protected Collection<V> createCollection() {
        return new HashSet<>();
      }

      @NotNull
      @Override
      protected Collection<V> createEmptyCollection() {
        return Collections.emptySet();
      }
    };
  }

  @NotNull
  public static <K, V> MultiMap<K, V> createSmart() {
    return new MultiMap<>();
  }

  @NotNull
  public static <K, V> MultiMap<K, V> createOrderedSet() {
    return createLinkedSet();
  }

  @NotNull
  public static <K, V> MultiMap<K, V> createWeakKey() {
    return new MultiMap<K, V>() {
      @NotNull
      @Override
      protected Map<K, Collection<V>> createMap() {
        return new WeakHashMap<>();
      }
    };
  }

  @NotNull
  public static <K, V> MultiMap<K, V> createConcurrent() {
    return new MultiMap<K, V>() {
      @NotNull
      @Override
      protected Map<K, Collection<V>> createMap() {
        return new java.util.concurrent.ConcurrentHashMap<>();
      }

      @NotNull
      @Override
      protected Collection<V> createCollection() {
        return new java.util.concurrent.CopyOnWriteArrayList<>();
      }
    };
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <K, V> MultiMap<K, V> empty() {
    return EMPTY;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <K, V> MultiMap<K, V> emptyInstance() {
    return EMPTY;
  }
}
