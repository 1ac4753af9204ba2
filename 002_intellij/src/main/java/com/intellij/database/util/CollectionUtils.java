/*
 * Static helpers that combine Guava immutable collections: concatenating lists, forming the union
 * of sorted sets, and pairing the elements of two collections by key into a sorted map of couples,
 * which uses union to gather the keys.
 */
package com.intellij.database.util;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.ImmutableSortedSet;
import com.intellij.openapi.util.Couple;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public abstract class CollectionUtils {
  @NotNull
  public static <T> ImmutableList<T> concat(@NotNull ImmutableList<T> listA, @NotNull ImmutableList<T> listB) {
    final int nA = listA.size();
    final int nB = listB.size();
    if (nB == 0) {
      return listA;
    }
    if (nA == 0) {
      return listB;
    }

    final ImmutableList.Builder<T> b = ImmutableList.builder();
    b.addAll(listA);
    b.addAll(listB);
    return b.build();
  }

  @NotNull
  public static <T> ImmutableList<T> concat(@NotNull List<T>... lists) {
    switch (lists.length) {
      case 0:
        return ImmutableList.of();
      case 1:
        return ImmutableList.copyOf(lists[0]);
      default:
        ImmutableList.Builder<T> builder = ImmutableList.builder();
        for (List<T> list : lists) {
          builder.addAll(list);
        }
        return builder.build();
    }
  }

  @NotNull
  public static <K extends Comparable<K>, T> ImmutableSortedMap<K, Couple<T>> sortingMerge(
    @NotNull Iterable<T> collectionA, @NotNull Iterable<T> collectionB, @NotNull Function<T, K> keyFunction) {
    TreeMap<K, T> mapA = new TreeMap<K, T>();
    TreeMap<K, T> mapB = new TreeMap<K, T>();
    for (T element : collectionA) {
      K key = keyFunction.apply(element);
      mapA.put(key, element);
    }
    for (T element : collectionB) {
      K key = keyFunction.apply(element);
      mapB.put(key, element);
    }
    SortedSet<K> keys = union(mapA.navigableKeySet(), mapB.navigableKeySet());
    ImmutableSortedMap.Builder<K, Couple<T>> builder = ImmutableSortedMap.naturalOrder();
    for (K key : keys) {
      T a = mapA.get(key);
      T b = mapB.get(key);
      builder.put(key, Couple.of(a, b));
    }
    return builder.build();
  }

  /**
   * A null set counts as empty. Otherwise the larger set is added whole, and only the smaller
   * set's elements that it lacks are added after it; the builder sorts by natural order either
   * way.
   */
  public static <T extends Comparable<T>> ImmutableSortedSet<T> union(SortedSet<T> setA, SortedSet<T> setB) {
    int nA = setA == null ? 0 : setA.size();
    int nB = setB == null ? 0 : setB.size();
    if (nA == 0 && nB == 0) {
      return ImmutableSortedSet.of();
    }
    if (nB == 0) {
      return ImmutableSortedSet.copyOf(setA);
    }
    if (nA == 0) {
      return ImmutableSortedSet.copyOf(setB);
    }
    ImmutableSortedSet.Builder<T> builder = ImmutableSortedSet.naturalOrder();
    if (nA >= nB) {
      builder.addAll(setA);
      for (T b : setB) {
        if (!setA.contains(b)) {
          builder.add(b);
        }
      }
    }
    else {
      builder.addAll(setB);
      for (T a : setA) {
        if (!setB.contains(a)) {
          builder.add(a);
        }
      }
    }
    return builder.build();
  }
}
