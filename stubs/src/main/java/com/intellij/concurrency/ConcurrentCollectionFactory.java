// Stand-in for the host platform: ConcurrentCollectionFactory, thread-safe maps and sets with a custom hashing strategy.
package com.intellij.concurrency;

import gnu.trove.THashMap;
import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class ConcurrentCollectionFactory {
  private ConcurrentCollectionFactory() { }

  public static <K, V> java.util.concurrent.ConcurrentMap<K, V> createMap(TObjectHashingStrategy<K> hashingStrategy) {
    return com.intellij.util.containers.ContainerUtil.createConcurrentWeakMap(hashingStrategy);
  }

  public static <T> Set<T> createConcurrentSet(TObjectHashingStrategy<T> hashingStrategy) {
    // Iterating this set needs a lock on it, unlike the platform's concurrent set.
    return Collections.synchronizedSet(new THashSet<T>(hashingStrategy));
  }
}
