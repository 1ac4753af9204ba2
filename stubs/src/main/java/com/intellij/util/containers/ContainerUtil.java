// Stand-in for the host platform: collection helpers (working implementations).
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ArrayFactory;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import gnu.trove.THashMap;
import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ContainerUtil {
  // ---- creating

  @NotNull
  public static <T> ArrayList<T> newArrayList() {
    return new ArrayList<>();
  }

  @SafeVarargs
  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull T... elements) {
    return new ArrayList<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull Iterable<? extends T> iterable) {
    ArrayList<T> list = new ArrayList<>();
    for (T t : iterable) list.add(t);
    return list;
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull T[] elements, int start, int end) {
    return new ArrayList<>(Arrays.asList(elements).subList(start, end));
  }

  @NotNull
  public static <T> ArrayList<T> newArrayListWithCapacity(int size) {
    return new ArrayList<>(size);
  }

  @NotNull
  public static <T> List<T> newSmartList() {
    return new SmartList<>();
  }

  @NotNull
  public static <T> List<T> newSmartList(T element) {
    return new SmartList<>(element);
  }

  @SafeVarargs
  @NotNull
  public static <T> List<T> newSmartList(@NotNull T... elements) {
    return new SmartList<>(elements);
  }

  @NotNull
  public static <T> LinkedList<T> newLinkedList() {
    return new LinkedList<>();
  }

  @SafeVarargs
  @NotNull
  public static <T> LinkedList<T> newLinkedList(@NotNull T... elements) {
    return new LinkedList<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> LinkedList<T> newLinkedList(@NotNull Iterable<? extends T> elements) {
    LinkedList<T> list = new LinkedList<>();
    for (T t : elements) list.add(t);
    return list;
  }

  @NotNull
  public static <T> HashSet<T> newHashSet() {
    return new HashSet<>();
  }

  @NotNull
  public static <T> HashSet<T> newHashSet(int initialCapacity) {
    return new HashSet<>(initialCapacity);
  }

  @SafeVarargs
  @NotNull
  public static <T> HashSet<T> newHashSet(@NotNull T... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> HashSet<T> newHashSet(@NotNull Iterable<? extends T> iterable) {
    HashSet<T> set = new HashSet<>();
    for (T t : iterable) set.add(t);
    return set;
  }

  @NotNull
  public static <T> HashSet<T> newHashSet(@NotNull Iterator<? extends T> iterator) {
    HashSet<T> set = new HashSet<>();
    while (iterator.hasNext()) set.add(iterator.next());
    return set;
  }

  @NotNull
  public static <T> LinkedHashSet<T> newLinkedHashSet() {
    return new LinkedHashSet<>();
  }

  @SafeVarargs
  @NotNull
  public static <T> LinkedHashSet<T> newLinkedHashSet(@NotNull T... elements) {
    return new LinkedHashSet<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> LinkedHashSet<T> newLinkedHashSet(@NotNull Iterable<? extends T> elements) {
    LinkedHashSet<T> set = new LinkedHashSet<>();
    for (T t : elements) set.add(t);
    return set;
  }

  @NotNull
  public static <T> TreeSet<T> newTreeSet() {
    return new TreeSet<>();
  }

  @NotNull
  public static <T> TreeSet<T> newTreeSet(@Nullable Comparator<? super T> comparator) {
    return new TreeSet<>(comparator);
  }

  @SafeVarargs
  @NotNull
  public static <T> TreeSet<T> newTreeSet(@NotNull T... elements) {
    return new TreeSet<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> TreeSet<T> newTreeSet(@NotNull Iterable<? extends T> elements) {
    TreeSet<T> set = new TreeSet<>();
    for (T t : elements) set.add(t);
    return set;
  }

  @NotNull
  public static <T> THashSet<T> newTroveSet() {
    return new THashSet<>();
  }

  @SafeVarargs
  @NotNull
  public static <T> THashSet<T> newTroveSet(@NotNull T... elements) {
    return new THashSet<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> THashSet<T> newTroveSet(@NotNull Collection<? extends T> elements) {
    return new THashSet<>(elements);
  }

  @NotNull
  public static <T> THashSet<T> newTroveSet(@NotNull TObjectHashingStrategy<T> strategy) {
    return new THashSet<>(strategy);
  }

  @SafeVarargs
  @NotNull
  public static <T> THashSet<T> newTroveSet(@NotNull TObjectHashingStrategy<T> strategy, @NotNull T... elements) {
    THashSet<T> set = new THashSet<>(strategy);
    set.addAll(Arrays.asList(elements));
    return set;
  }

  @NotNull
  public static <T> THashSet<T> newTroveSet(@NotNull TObjectHashingStrategy<T> strategy, @NotNull Collection<? extends T> elements) {
    THashSet<T> set = new THashSet<>(strategy);
    set.addAll(elements);
    return set;
  }

  @NotNull
  public static <T> THashSet<T> newIdentityTroveSet() {
    return new THashSet<>(ContainerUtil.<T>identityStrategy());
  }

  @NotNull
  public static <K, V> THashMap<K, V> newTroveMap() {
    return new THashMap<>();
  }

  @NotNull
  public static <K, V> THashMap<K, V> newTroveMap(@NotNull TObjectHashingStrategy<K> strategy) {
    return new THashMap<>(strategy);
  }

  @NotNull
  public static <T> TObjectHashingStrategy<T> identityStrategy() {
    return (TObjectHashingStrategy<T>)IDENTITY_STRATEGY;
  }

  @NotNull
  public static <T> TObjectHashingStrategy<T> canonicalStrategy() {
    return (TObjectHashingStrategy<T>)CANONICAL_STRATEGY;
  }

  private static final TObjectHashingStrategy<Object> IDENTITY_STRATEGY = new TObjectHashingStrategy<Object>() {
    @Override
    public int computeHashCode(Object object) {
      return System.identityHashCode(object);
    }

    @Override
    public boolean equals(Object o1, Object o2) {
      return o1 == o2;
    }
  };

  private static final TObjectHashingStrategy<Object> CANONICAL_STRATEGY = new TObjectHashingStrategy<Object>() {
    @Override
    public int computeHashCode(Object object) {
      return object == null ? 0 : object.hashCode();
    }

    @Override
    public boolean equals(Object o1, Object o2) {
      return Objects.equals(o1, o2);
    }
  };

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap() {
    return new HashMap<>();
  }

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap(int initialCapacity) {
    return new HashMap<>(initialCapacity);
  }

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap(@NotNull Map<? extends K, ? extends V> map) {
    return new HashMap<>(map);
  }

  @SafeVarargs
  @NotNull
  public static <K, V> HashMap<K, V> newHashMap(@NotNull Pair<? extends K, ? extends V> first, @NotNull Pair<? extends K, ? extends V>... entries) {
    HashMap<K, V> map = new HashMap<>();
    map.put(first.getFirst(), first.getSecond());
    for (Pair<? extends K, ? extends V> entry : entries) map.put(entry.getFirst(), entry.getSecond());
    return map;
  }

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap(@NotNull List<? extends K> keys, @NotNull List<? extends V> values) {
    if (keys.size() != values.size()) throw new IllegalArgumentException(keys + " should have same length as " + values);
    HashMap<K, V> map = new HashMap<>(keys.size());
    for (int i = 0; i < keys.size(); i++) map.put(keys.get(i), values.get(i));
    return map;
  }

  @NotNull
  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
    return new LinkedHashMap<>();
  }

  @NotNull
  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap(int capacity) {
    return new LinkedHashMap<>(capacity);
  }

  @NotNull
  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap(@NotNull Map<? extends K, ? extends V> map) {
    return new LinkedHashMap<>(map);
  }

  @SafeVarargs
  @NotNull
  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap(@NotNull Pair<? extends K, ? extends V> first, @NotNull Pair<? extends K, ? extends V>... entries) {
    LinkedHashMap<K, V> map = new LinkedHashMap<>();
    map.put(first.getFirst(), first.getSecond());
    for (Pair<? extends K, ? extends V> entry : entries) map.put(entry.getFirst(), entry.getSecond());
    return map;
  }

  @NotNull
  public static <K extends Comparable<? super K>, V> TreeMap<K, V> newTreeMap() {
    return new TreeMap<>();
  }

  @NotNull
  public static <K, V> IdentityHashMap<K, V> newIdentityHashMap() {
    return new IdentityHashMap<>();
  }

  @NotNull
  public static <K, V> ConcurrentMap<K, V> newConcurrentMap(int initialCapacity, float loadFactor, int concurrencyLevel) {
    return new java.util.concurrent.ConcurrentHashMap<>(initialCapacity, loadFactor, concurrencyLevel);
  }

  public static <K, V> ConcurrentMap<K, V> newConcurrentMap() {
    return new ConcurrentHashMap<>();
  }

  @NotNull
  public static <T> Set<T> newConcurrentSet() {
    return ConcurrentHashMap.newKeySet();
  }

  @NotNull
  public static <T> List<T> createLockFreeCopyOnWriteList() {
    return new CopyOnWriteArrayList<>();
  }

  @NotNull
  public static <T> List<T> createLockFreeCopyOnWriteList(@NotNull Collection<? extends T> c) {
    return new CopyOnWriteArrayList<>(c);
  }

  @NotNull
  public static <T> List<T> createConcurrentList() {
    return new CopyOnWriteArrayList<>();
  }

  // Values are held strongly here; the platform's soft-value map lets the collector clear them
  // under memory pressure.
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentSoftValueMap() {
    return new ConcurrentHashMap<>();
  }

  // Keys are held strongly here, whereas the platform's map holds its keys weakly so they can be
  // collected.
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakMap() {
    return new ConcurrentHashMap<>();
  }

  // Keys and values are both held strongly here; the platform holds both weakly.
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakKeyWeakValueMap() {
    return new ConcurrentHashMap<>();
  }

  /** A concurrent map whose keys are compared by the strategy (e.g. identity); references are plain here. */
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakMap(@NotNull TObjectHashingStrategy<K> strategy) {
    return new StrategyConcurrentMap<>(strategy);
  }

  /** A concurrent map whose keys are compared by the strategy (e.g. identity); references are plain here. */
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakKeyWeakValueMap(@NotNull TObjectHashingStrategy<K> strategy) {
    return new StrategyConcurrentMap<>(strategy);
  }

  private static final class StrategyConcurrentMap<K, V> extends java.util.AbstractMap<K, V> implements ConcurrentMap<K, V> {
    private final gnu.trove.THashMap<K, V> myMap;

    StrategyConcurrentMap(@NotNull TObjectHashingStrategy<K> strategy) {
      myMap = new gnu.trove.THashMap<>(strategy);
    }

    @Override public synchronized V get(Object key) { return myMap.get(key); }
    @Override public synchronized V put(K key, V value) { return myMap.put(key, value); }
    @Override public synchronized V remove(Object key) { return myMap.remove(key); }
    @Override public synchronized boolean containsKey(Object key) { return myMap.containsKey(key); }
    @Override public synchronized int size() { return myMap.size(); }
    @Override public synchronized void clear() { myMap.clear(); }

    /** A snapshot: changing it does not change the map. */
    @NotNull
    @Override
    public synchronized java.util.Set<Entry<K, V>> entrySet() {
      java.util.Set<Entry<K, V>> result = new java.util.LinkedHashSet<>();
      for (Entry<K, V> e : myMap.entrySet()) result.add(new java.util.AbstractMap.SimpleImmutableEntry<>(e));
      return result;
    }

    @Override
    public synchronized V putIfAbsent(@NotNull K key, V value) {
      V prev = myMap.get(key);
      if (prev == null) myMap.put(key, value);
      return prev;
    }

    @Override
    public synchronized boolean remove(@NotNull Object key, Object value) {
      if (!java.util.Objects.equals(myMap.get(key), value)) return false;
      myMap.remove(key);
      return true;
    }

    @Override
    public synchronized boolean replace(@NotNull K key, @NotNull V oldValue, @NotNull V newValue) {
      if (!java.util.Objects.equals(myMap.get(key), oldValue)) return false;
      myMap.put(key, newValue);
      return true;
    }

    @Override
    public synchronized V replace(@NotNull K key, @NotNull V value) {
      return myMap.containsKey(key) ? myMap.put(key, value) : null;
    }
  }

  // Values are held strongly here; the platform holds them weakly.
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakValueMap() {
    return new ConcurrentHashMap<>();
  }

  // Keys are held strongly here; the platform holds its keys softly.
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentSoftMap() {
    return new ConcurrentHashMap<>();
  }

  @NotNull
  public static <K, V> Map<K, V> createWeakMap() {
    return Collections.synchronizedMap(new WeakHashMap<>());
  }

  // A plain HashMap, so values stay strongly reachable, unlike the platform's weak-value map.
  @NotNull
  public static <K, V> Map<K, V> createWeakValueMap() {
    return new HashMap<>();
  }

  // A plain HashMap, so values stay strongly reachable, unlike the platform's soft-value map.
  @NotNull
  public static <K, V> Map<K, V> createSoftValueMap() {
    return new HashMap<>();
  }

  @NotNull
  public static <T> Set<T> createWeakSet() {
    return Collections.newSetFromMap(new WeakHashMap<>());
  }

  @NotNull
  public static <T> Stack<T> newStack() {
    return new Stack<>();
  }

  @SafeVarargs
  @NotNull
  public static <T> Stack<T> newStack(@NotNull T... initial) {
    Stack<T> stack = new Stack<>();
    for (T t : initial) stack.push(t);
    return stack;
  }

  // ---- immutable

  @NotNull
  public static <T> List<T> emptyList() {
    return Collections.emptyList();
  }

  @NotNull
  public static <T> Iterator<T> emptyIterator() {
    return Collections.emptyIterator();
  }

  @NotNull
  public static <T> Iterable<T> emptyIterable() {
    return Collections.emptyList();
  }

  @SafeVarargs
  @NotNull
  public static <T> List<T> list(@NotNull T... items) {
    return Collections.unmodifiableList(Arrays.asList(items));
  }

  @SafeVarargs
  @NotNull
  public static <T> T[] ar(@NotNull T... elements) {
    return elements;
  }

  @SafeVarargs
  @NotNull
  public static <E> ImmutableList<E> immutableList(@NotNull E... array) {
    return ImmutableList.copyOf(Arrays.asList(array));
  }

  @NotNull
  public static <E> ImmutableList<E> immutableList(@NotNull List<? extends E> list) {
    return ImmutableList.copyOf(list);
  }

  @NotNull
  public static <E> List<E> immutableSingletonList(E element) {
    return Collections.singletonList(element);
  }

  @SafeVarargs
  @NotNull
  public static <E> Set<E> immutableSet(@NotNull E... elements) {
    switch (elements.length) {
      case 0: return Collections.emptySet();
      case 1: return Collections.singleton(elements[0]);
      default: return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(elements)));
    }
  }

  @SafeVarargs
  @NotNull
  public static <T> Set<T> set(@NotNull T... items) {
    return new HashSet<>(Arrays.asList(items));
  }

  @NotNull
  public static <T> List<T> createMaybeSingletonList(@Nullable T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  @NotNull
  public static <T> Set<T> createMaybeSingletonSet(@Nullable T element) {
    return element == null ? Collections.emptySet() : Collections.singleton(element);
  }

  @NotNull
  public static <K, V> ImmutableMapBuilder<K, V> immutableMapBuilder() {
    return new ImmutableMapBuilder<>();
  }

  public static final class ImmutableMapBuilder<K, V> {
    private final Map<K, V> myMap = new LinkedHashMap<>();

    @NotNull
    public ImmutableMapBuilder<K, V> put(K key, V value) {
      myMap.put(key, value);
      return this;
    }

    @NotNull
    public ImmutableMapBuilder<K, V> putAll(@NotNull Map<? extends K, ? extends V> map) {
      myMap.putAll(map);
      return this;
    }

    @NotNull
    public Map<K, V> build() {
      return Collections.unmodifiableMap(myMap);
    }
  }

  // ---- nulls

  @NotNull
  public static <T> List<T> notNullize(@Nullable List<T> list) {
    return list == null ? Collections.emptyList() : list;
  }

  @NotNull
  public static <T> Set<T> notNullize(@Nullable Set<T> set) {
    return set == null ? Collections.emptySet() : set;
  }

  @NotNull
  public static <K, V> Map<K, V> notNullize(@Nullable Map<K, V> map) {
    return map == null ? Collections.emptyMap() : map;
  }

  @NotNull
  public static <T> Collection<T> notNullize(@Nullable Collection<T> collection) {
    return collection == null ? Collections.emptyList() : collection;
  }

  @Nullable
  public static <T, C extends Collection<T>> C nullize(@Nullable C collection) {
    return isEmpty(collection) ? null : collection;
  }

  @Contract("null -> true")
  public static boolean isEmpty(@Nullable Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  @Contract("null -> true")
  public static boolean isEmpty(@Nullable Map<?, ?> map) {
    return map == null || map.isEmpty();
  }

  @SafeVarargs
  @NotNull
  public static <T> List<T> packNullables(@NotNull T... elements) {
    List<T> list = new ArrayList<>();
    for (T element : elements) addIfNotNull(list, element);
    return list.isEmpty() ? Collections.emptyList() : list;
  }

  // ---- adding and removing

  public static <T> boolean addIfNotNull(@NotNull Collection<? super T> result, @Nullable T element) {
    return element != null && result.add(element);
  }

  public static <K, V> void putIfNotNull(K key, @Nullable V value, @NotNull Map<? super K, ? super V> result) {
    if (value != null) result.put(key, value);
  }

  public static <K, V> void putIfNotNull(K key, @Nullable Collection<? extends V> value, @NotNull MultiMap<? super K, ? super V> result) {
    if (value != null) result.putValues(key, value);
  }

  @SafeVarargs
  @NotNull
  public static <T, A extends T, C extends Collection<T>> C addAll(@NotNull C collection, @NotNull A... elements) {
    Collections.addAll(collection, elements);
    return collection;
  }

  @NotNull
  public static <T, C extends Collection<T>> C addAll(@NotNull C collection, @NotNull Iterable<? extends T> appendix) {
    for (T t : appendix) collection.add(t);
    return collection;
  }

  @NotNull
  public static <T, C extends Collection<T>> C addAll(@NotNull C collection, @NotNull Iterator<? extends T> iterator) {
    while (iterator.hasNext()) collection.add(iterator.next());
    return collection;
  }

  @SafeVarargs
  public static <T> void addAllNotNull(@NotNull Collection<? super T> collection, @NotNull T... elements) {
    for (T element : elements) addIfNotNull(collection, element);
  }

  public static <T> void addAllNotNull(@NotNull Collection<? super T> collection, @Nullable Iterable<? extends T> elements) {
    if (elements == null) return;
    for (T element : elements) addIfNotNull(collection, element);
  }

  public static <T> void addAllNotNull(@NotNull Collection<? super T> collection, @Nullable Iterator<? extends T> elements) {
    if (elements == null) return;
    while (elements.hasNext()) addIfNotNull(collection, elements.next());
  }

  @SafeVarargs
  public static <T> boolean removeAll(@NotNull Collection<T> collection, @NotNull T... elements) {
    boolean modified = false;
    for (T element : elements) modified |= collection.remove(element);
    return modified;
  }

  public static <T> boolean removeAll(@NotNull Collection<T> collection, @NotNull Collection<? extends T> elements) {
    boolean modified = false;
    for (T element : elements) modified |= collection.remove(element);
    return modified;
  }

  public static <T> void removeDuplicates(@NotNull Collection<T> collection) {
    Set<T> seen = new HashSet<>();
    collection.removeIf(t -> !seen.add(t));
  }

  // (no getOrCreate(Map, K, V defaultValue) overload: next to the Factory one it makes every lambda or method
  // reference argument ambiguous for javac)
  public static <K, V> V getOrCreate(@NotNull Map<K, V> result, K key, @NotNull Factory<? extends V> factory) {
    V value = result.get(key);
    if (value == null) {
      result.put(key, value = factory.create());
    }
    return value;
  }

  public static <K, V> V getOrElse(@NotNull Map<K, V> result, K key, V defValue) {
    V value = result.get(key);
    return value == null ? defValue : value;
  }

  // ---- reading

  @Nullable
  public static <T> T getFirstItem(@Nullable Collection<? extends T> items) {
    return getFirstItem(items, null);
  }

  @Nullable
  public static <T> T getFirstItem(@Nullable List<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.get(0);
  }

  public static <T> T getFirstItem(@Nullable Collection<? extends T> items, @Nullable T defaultResult) {
    return items == null || items.isEmpty() ? defaultResult : items.iterator().next();
  }

  @Nullable
  public static <T> T getFirstItem(@Nullable Iterable<? extends T> items) {
    if (items == null) return null;
    Iterator<? extends T> it = items.iterator();
    return it.hasNext() ? it.next() : null;
  }

  @Nullable
  public static <T, L extends List<T>> T getLastItem(@Nullable L list, @Nullable T def) {
    return isEmpty(list) ? def : list.get(list.size() - 1);
  }

  @Nullable
  public static <T, L extends List<T>> T getLastItem(@Nullable L list) {
    return getLastItem(list, null);
  }

  @Nullable
  public static <T> T iterateAndGetLastItem(@NotNull Iterable<? extends T> items) {
    T res = null;
    for (T item : items) res = item;
    return res;
  }

  @Nullable
  public static <T> T getOnlyItem(@Nullable Collection<? extends T> items) {
    return items == null || items.size() != 1 ? null : items.iterator().next();
  }

  @NotNull
  public static <T> List<T> subList(@NotNull List<T> list, int from) {
    return list.subList(from, list.size());
  }

  @NotNull
  public static <T> Iterable<T> iterateBackward(@NotNull List<? extends T> list) {
    return () -> new Iterator<T>() {
      private final ListIterator<? extends T> it = list.listIterator(list.size());

      @Override
      public boolean hasNext() {
        return it.hasPrevious();
      }

      @Override
      public T next() {
        return it.previous();
      }

      @Override
      public void remove() {
        it.remove();
      }
    };
  }

  // ---- searching

  @Nullable
  public static <T> T find(@NotNull T[] array, @NotNull Condition<? super T> condition) {
    for (T element : array) {
      if (condition.value(element)) return element;
    }
    return null;
  }

  @Nullable
  public static <T> T find(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    return find(iterable.iterator(), condition);
  }

  @Nullable
  public static <T> T find(@NotNull Iterable<? extends T> iterable, @NotNull T equalTo) {
    return find(iterable, (Condition<T>)object -> equalTo == object || equalTo.equals(object));
  }

  @Nullable
  public static <T> T find(@NotNull Iterator<? extends T> iterator, @NotNull Condition<? super T> condition) {
    while (iterator.hasNext()) {
      T value = iterator.next();
      if (condition.value(value)) return value;
    }
    return null;
  }

  @Nullable
  public static <T, V extends T> V findInstance(@NotNull Iterable<? extends T> iterable, @NotNull Class<V> aClass) {
    for (T t : iterable) {
      if (aClass.isInstance(t)) return (V)t;
    }
    return null;
  }

  @Nullable
  public static <T, V extends T> V findInstance(@NotNull Iterator<? extends T> iterator, @NotNull Class<V> aClass) {
    while (iterator.hasNext()) {
      T t = iterator.next();
      if (aClass.isInstance(t)) return (V)t;
    }
    return null;
  }

  @Nullable
  public static <T, V extends T> V findInstance(@NotNull T[] array, @NotNull Class<V> aClass) {
    return findInstance(Arrays.asList(array), aClass);
  }

  public static <T> boolean exists(@NotNull T[] array, @NotNull Condition<? super T> condition) {
    return exists(Arrays.asList(array), condition);
  }

  public static <T> boolean exists(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return true;
    }
    return false;
  }

  public static <T> boolean or(@NotNull T[] iterable, @NotNull Condition<? super T> condition) {
    return exists(iterable, condition);
  }

  public static <T> boolean or(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    return exists(iterable, condition);
  }

  public static <T> boolean and(@NotNull T[] iterable, @NotNull Condition<? super T> condition) {
    return and(Arrays.asList(iterable), condition);
  }

  public static <T> boolean and(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T t : iterable) {
      if (!condition.value(t)) return false;
    }
    return true;
  }

  public static <T> boolean all(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    return and(iterable, condition);
  }

  public static <T> int indexOf(@NotNull List<? extends T> list, @NotNull Condition<? super T> condition) {
    for (int i = 0, listSize = list.size(); i < listSize; i++) {
      if (condition.value(list.get(i))) return i;
    }
    return -1;
  }

  public static <T> int indexOf(@NotNull List<? extends T> list, @NotNull T object) {
    return list.indexOf(object);
  }

  public static <T> int indexOf(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    int index = 0;
    for (T t : iterable) {
      if (condition.value(t)) return index;
      index++;
    }
    return -1;
  }

  public static <T> int lastIndexOf(@NotNull List<? extends T> list, @NotNull Condition<? super T> condition) {
    for (int i = list.size() - 1; i >= 0; i--) {
      if (condition.value(list.get(i))) return i;
    }
    return -1;
  }

  public static <T> boolean containsIdentity(@NotNull Iterable<? extends T> list, T element) {
    for (T t : list) {
      if (t == element) return true;
    }
    return false;
  }

  public static <T> boolean process(@NotNull Iterable<? extends T> iterable, @NotNull Processor<? super T> processor) {
    for (T t : iterable) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  public static <T> boolean process(@NotNull List<? extends T> list, @NotNull Processor<? super T> processor) {
    for (int i = 0, size = list.size(); i < size; i++) {
      if (!processor.process(list.get(i))) return false;
    }
    return true;
  }

  public static <T> boolean process(@NotNull T[] array, @NotNull Processor<? super T> processor) {
    for (T t : array) {
      if (!processor.process(t)) return false;
    }
    return true;
  }

  public static <T> boolean process(@NotNull Iterator<? extends T> iterator, @NotNull Processor<? super T> processor) {
    while (iterator.hasNext()) {
      if (!processor.process(iterator.next())) return false;
    }
    return true;
  }

  // ---- filtering and mapping

  @NotNull
  public static <T> List<T> filter(@NotNull T[] collection, @NotNull Condition<? super T> condition) {
    return findAll(collection, condition);
  }

  @NotNull
  public static <T> List<T> filter(@NotNull Collection<? extends T> collection, @NotNull Condition<? super T> condition) {
    return findAll(collection, condition);
  }

  @NotNull
  public static <T> List<T> filter(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : iterable) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  @SafeVarargs
  @NotNull
  public static <T> List<T> filter(@NotNull Condition<? super T> condition, @NotNull T... collection) {
    return findAll(collection, condition);
  }

  @NotNull
  public static <K, V> Map<K, V> filter(@NotNull Map<K, ? extends V> map, @NotNull Condition<? super K> keyFilter) {
    Map<K, V> result = new HashMap<>();
    for (Map.Entry<K, ? extends V> entry : map.entrySet()) {
      if (keyFilter.value(entry.getKey())) result.put(entry.getKey(), entry.getValue());
    }
    return result;
  }

  @NotNull
  public static <T> List<T> findAll(@NotNull T[] collection, @NotNull Condition<? super T> condition) {
    List<T> result = new SmartList<>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  @NotNull
  public static <T> List<T> findAll(@NotNull Collection<? extends T> collection, @NotNull Condition<? super T> condition) {
    if (collection.isEmpty()) return Collections.emptyList();
    List<T> result = new SmartList<>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  @NotNull
  public static <T, V> List<V> findAll(@NotNull Collection<? extends T> collection, @NotNull Class<V> instanceOf) {
    List<V> result = new SmartList<>();
    for (T t : collection) {
      if (instanceOf.isInstance(t)) result.add((V)t);
    }
    return result;
  }

  @NotNull
  public static <T, V> List<V> findAll(@NotNull T[] collection, @NotNull Class<V> instanceOf) {
    return findAll(Arrays.asList(collection), instanceOf);
  }

  @NotNull
  public static <T, V> V[] findAllAsArray(@NotNull T[] collection, @NotNull Class<V> instanceOf) {
    List<V> list = findAll(Arrays.asList(collection), instanceOf);
    return list.toArray((V[])Array.newInstance(instanceOf, list.size()));
  }

  @NotNull
  public static <T, V> V[] findAllAsArray(@NotNull Collection<? extends T> collection, @NotNull Class<V> instanceOf) {
    List<V> list = findAll(collection, instanceOf);
    return list.toArray((V[])Array.newInstance(instanceOf, list.size()));
  }

  @NotNull
  public static <T> T[] findAllAsArray(@NotNull T[] collection, @NotNull Condition<? super T> instanceOf) {
    List<T> list = findAll(collection, instanceOf);
    return list.toArray((T[])Array.newInstance(collection.getClass().getComponentType(), list.size()));
  }

  @NotNull
  public static <T, V> List<V> map(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) result.add(mapping.fun(t));
    return result;
  }

  @NotNull
  public static <T, V> List<V> map(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping) {
    if (collection.isEmpty()) return Collections.emptyList();
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }

  @NotNull
  public static <T, V> List<V> map2List(@NotNull T[] array, @NotNull Function<? super T, ? extends V> mapper) {
    return map(array, mapper);
  }

  @NotNull
  public static <T, V> List<V> map2List(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapper) {
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) result.add(mapper.fun(t));
    return result;
  }

  public static <T, V> List<V> map(@NotNull T[] array, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(array.length);
    for (T t : array) result.add(mapping.fun(t));
    return result;
  }

  @NotNull
  public static <T, V> V[] map(@NotNull T[] arr, @NotNull Function<? super T, ? extends V> mapping, @NotNull V[] emptyArray) {
    List<V> list = map(arr, mapping);
    return list.toArray(emptyArray);
  }

  @NotNull
  public static <T, V> V[] map(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping, @NotNull V[] emptyArray) {
    List<V> list = map(collection, mapping);
    return list.toArray(emptyArray);
  }

  @NotNull
  public static <T, V> V[] map2Array(@NotNull T[] array, @NotNull Class<? super V> aClass, @NotNull Function<? super T, ? extends V> mapper) {
    V[] result = (V[])Array.newInstance(aClass, array.length);
    for (int i = 0; i < array.length; i++) result[i] = mapper.fun(array[i]);
    return result;
  }

  @NotNull
  public static <T, V> V[] map2Array(@NotNull Collection<? extends T> collection, @NotNull Class<? super V> aClass, @NotNull Function<? super T, ? extends V> mapper) {
    V[] result = (V[])Array.newInstance(aClass, collection.size());
    int i = 0;
    for (T t : collection) result[i++] = mapper.fun(t);
    return result;
  }

  @NotNull
  public static <T, V> V[] map2Array(@NotNull Collection<? extends T> collection, @NotNull V[] to, @NotNull Function<? super T, ? extends V> mapper) {
    return map(collection, mapper).toArray(to);
  }

  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) addIfNotNull(result, mapping.fun(t));
    return result;
  }

  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapping) {
    if (collection.isEmpty()) return Collections.emptyList();
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) addIfNotNull(result, mapping.fun(t));
    return result.isEmpty() ? Collections.emptyList() : result;
  }

  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull T[] array, @NotNull Function<? super T, ? extends V> mapping) {
    return mapNotNull(Arrays.asList(array), mapping);
  }

  @NotNull
  public static <T, V> V[] mapNotNull(@NotNull T[] array, @NotNull Function<? super T, ? extends V> mapping, @NotNull V[] emptyArray) {
    return mapNotNull(Arrays.asList(array), mapping).toArray(emptyArray);
  }

  @NotNull
  public static <T, V> Set<V> map2Set(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapper) {
    Set<V> set = new HashSet<>(collection.size());
    for (T t : collection) set.add(mapper.fun(t));
    return set;
  }

  @NotNull
  public static <T, V> Set<V> map2Set(@NotNull T[] collection, @NotNull Function<? super T, ? extends V> mapper) {
    return map2Set(Arrays.asList(collection), mapper);
  }

  @NotNull
  public static <K, V> Map<K, V> newMapFromKeys(@NotNull Iterator<? extends K> keys, @NotNull Function<? super K, ? extends V> valueConvertor) {
    Map<K, V> map = new HashMap<>();
    while (keys.hasNext()) {
      K key = keys.next();
      map.put(key, valueConvertor.fun(key));
    }
    return map;
  }

  @NotNull
  public static <T, K> Map<K, Set<T>> classify(@NotNull Iterator<? extends T> iterator, @NotNull Convertor<? super T, ? extends K> keyConvertor) {
    Map<K, Set<T>> hashMap = new LinkedHashMap<>();
    while (iterator.hasNext()) {
      T value = iterator.next();
      K key = keyConvertor.convert(value);
      hashMap.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
    }
    return hashMap;
  }

  @NotNull
  public static <K, V> Map<K, Couple<V>> diff(@NotNull Map<? extends K, ? extends V> map1, @NotNull Map<? extends K, ? extends V> map2) {
    Map<K, Couple<V>> res = new HashMap<>();
    Set<K> keys = new HashSet<>();
    keys.addAll(map1.keySet());
    keys.addAll(map2.keySet());
    for (K k : keys) {
      V v1 = map1.get(k);
      V v2 = map2.get(k);
      if (!Objects.equals(v1, v2)) res.put(k, Couple.of(v1, v2));
    }
    return res;
  }

  @NotNull
  public static <T> List<T> collect(@NotNull Iterator<? extends T> iterator) {
    if (!iterator.hasNext()) return Collections.emptyList();
    List<T> list = new ArrayList<>();
    while (iterator.hasNext()) list.add(iterator.next());
    return list;
  }

  @NotNull
  public static <T> Set<T> collectSet(@NotNull Iterator<? extends T> iterator) {
    Set<T> set = new HashSet<>();
    while (iterator.hasNext()) set.add(iterator.next());
    return set;
  }

  // ---- concatenating

  @NotNull
  public static <T, V> List<V> concat(@NotNull Iterable<? extends T> list, @NotNull Function<? super T, ? extends Collection<? extends V>> listGenerator) {
    List<V> result = new ArrayList<>();
    for (T t : list) result.addAll(listGenerator.fun(t));
    return result;
  }

  @NotNull
  public static <T, V> List<V> concat(@NotNull T[] array, @NotNull Function<? super T, ? extends Collection<? extends V>> fun) {
    return concat(Arrays.asList(array), fun);
  }

  /** All elements of the collections, in order. */
  @NotNull
  public static <T> List<T> concat(@NotNull Iterable<? extends Collection<? extends T>> list) {
    List<T> result = new ArrayList<>();
    for (Collection<? extends T> collection : list) result.addAll(collection);
    return result;
  }

  // Returns a mutable copy made at call time; the platform returns a read-only list backed by the
  // two given lists.
  public static <T> List<T> concat(@NotNull List<? extends T> list1, @NotNull List<? extends T> list2) {
    List<T> result = new ArrayList<>(list1.size() + list2.size());
    result.addAll(list1);
    result.addAll(list2);
    return result;
  }

  // Returns a mutable copy made at call time; the platform returns a read-only list backed by the
  // given lists.
  @SafeVarargs
  @NotNull
  public static <T> List<T> concat(@NotNull List<? extends T>... lists) {
    List<T> result = new ArrayList<>();
    for (List<? extends T> list : lists) result.addAll(list);
    return result;
  }

  @NotNull
  public static <T> List<T> concat(@NotNull List<List<? extends T>> lists) {
    List<T> result = new ArrayList<>();
    for (List<? extends T> list : lists) result.addAll(list);
    return result;
  }

  // Each iterator() call first copies every element into a list; the platform's iterator walks the
  // iterables lazily, in order.
  @SafeVarargs
  @NotNull
  public static <T> Iterable<T> concat(@NotNull Iterable<? extends T>... iterables) {
    return () -> {
      List<T> all = new ArrayList<>();
      for (Iterable<? extends T> iterable : iterables) {
        for (T t : iterable) all.add(t);
      }
      return all.iterator();
    };
  }

  @NotNull
  public static <T> T[] concat(@NotNull T[] a, @NotNull T[] b) {
    T[] result = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, result, a.length, b.length);
    return result;
  }

  @SafeVarargs
  @NotNull
  public static <T> List<T> append(@NotNull List<? extends T> list, @NotNull T... values) {
    List<T> result = new ArrayList<>(list.size() + values.length);
    result.addAll(list);
    Collections.addAll(result, values);
    return result;
  }

  @SafeVarargs
  @NotNull
  public static <T> List<T> prepend(@NotNull List<? extends T> list, @NotNull T... values) {
    List<T> result = new ArrayList<>(list.size() + values.length);
    Collections.addAll(result, values);
    result.addAll(list);
    return result;
  }

  // ---- ordering

  @NotNull
  public static <T extends Comparable<? super T>> List<T> sorted(@NotNull Collection<? extends T> list) {
    List<T> result = new ArrayList<>(list);
    Collections.sort(result);
    return result;
  }

  @NotNull
  public static <T> List<T> sorted(@NotNull Collection<? extends T> list, @NotNull Comparator<? super T> comparator) {
    List<T> result = new ArrayList<>(list);
    result.sort(comparator);
    return result;
  }

  @NotNull
  public static <T> List<T> sorted(@NotNull Iterable<? extends T> list, @NotNull Comparator<? super T> comparator) {
    List<T> result = newArrayList(list);
    result.sort(comparator);
    return result;
  }

  public static <T extends Comparable<? super T>> void sort(@NotNull List<T> list) {
    Collections.sort(list);
  }

  public static <T> void sort(@NotNull List<T> list, @NotNull Comparator<? super T> comparator) {
    list.sort(comparator);
  }

  public static <T extends Comparable<? super T>> void sort(@NotNull T[] a) {
    Arrays.sort(a);
  }

  public static <T> void sort(@NotNull T[] a, @NotNull Comparator<? super T> comparator) {
    Arrays.sort(a, comparator);
  }

  @NotNull
  public static <T> List<T> reverse(@NotNull List<? extends T> elements) {
    List<T> result = new ArrayList<>(elements);
    Collections.reverse(result);
    return result;
  }

  // ---- arrays

  @NotNull
  public static <T> T[] toArray(@NotNull Collection<? extends T> c, @NotNull ArrayFactory<? extends T> factory) {
    T[] array = (T[])factory.create(c.size());
    return c.toArray(array);
  }

  @NotNull
  public static <T> T[] toArray(@NotNull Collection<? extends T> c, @NotNull T[] sample) {
    return c.toArray(sample);
  }

  @NotNull
  public static <T> T[] toArray(@NotNull List<T> collection, @NotNull T[] array) {
    return collection.toArray(array);
  }

  @NotNull
  public static <T> List<T> skipNulls(@NotNull Collection<? extends T> collection) {
    return findAll(collection, Objects::nonNull);
  }

  @NotNull
  public static <T> Set<T> intersection(@NotNull Collection<? extends T> collection1, @NotNull Collection<? extends T> collection2) {
    Set<T> result = new LinkedHashSet<>(collection1);
    result.retainAll(collection2);
    return result;
  }

  @NotNull
  public static <T> Collection<T> subtract(@NotNull Collection<? extends T> from, @NotNull Collection<? extends T> what) {
    Set<T> set = new LinkedHashSet<>(from);
    set.removeAll(what);
    return set;
  }

  public static <T> boolean intersects(@NotNull Collection<? extends T> collection1, @NotNull Collection<? extends T> collection2) {
    for (T t : collection1) {
      if (collection2.contains(t)) return true;
    }
    return false;
  }

  public static <T> void consumeEach(@NotNull Iterable<? extends T> iterable, @NotNull Consumer<? super T> consumer) {
    for (T t : iterable) consumer.consume(t);
  }

  public static <T, U> boolean processPairs(@NotNull List<? extends T> list, @NotNull PairProcessor<? super T, ? super T> processor) {
    for (int i = 0; i < list.size(); i++) {
      for (int j = i + 1; j < list.size(); j++) {
        if (!processor.process(list.get(i), list.get(j))) return false;
      }
    }
    return true;
  }

  @NotNull
  public static <T> NullableFunction<T, T> identity() {
    return t -> t;
  }
}
