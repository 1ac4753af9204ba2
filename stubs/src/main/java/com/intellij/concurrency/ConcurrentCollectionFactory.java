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

  public static <K, V> Map<K, V> createMap(TObjectHashingStrategy<K> hashingStrategy) {
    return Collections.synchronizedMap(new THashMap<K, V>(hashingStrategy));
  }

  public static <T> Set<T> createConcurrentSet(TObjectHashingStrategy<T> hashingStrategy) {
    return Collections.synchronizedSet(new THashSet<T>(hashingStrategy));
  }
}
