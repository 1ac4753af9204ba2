/*
 * Gathers strings into TreeSet results, sorted and without duplicates.
 */
package com.intellij.database.introspection

import java.util.TreeSet

class StringSetAggregator : CollectionAggregator<String, String, Set<String>>({ TreeSet() })
