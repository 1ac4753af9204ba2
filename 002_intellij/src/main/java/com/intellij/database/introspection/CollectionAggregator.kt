package com.intellij.database.introspection

/**
 * Collects elements per key into collections made by the factory (e.g. lists keep the order of arrival,
 * sorted sets sort and drop duplicates).
 */
open class CollectionAggregator<K, E, C : Collection<E>>(private val factory: () -> C) {
  private val map = LinkedHashMap<K, C>()

  /** The collections by key, keys in the order of their first element. */
  val result: Map<K, C> get() = map

  operator fun get(key: K): C? = map[key]

  fun add(key: K, element: E) {
    // The factory runs only for a new key and must return a collection that supports add; C is
    // typed read-only, hence the cast.
    @Suppress("UNCHECKED_CAST")
    (map.getOrPut(key, factory) as MutableCollection<E>).add(element)
  }
}
