// Stand-in for the host platform: computes the keys and values a file contributes to an index.
package com.intellij.util.indexing;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public interface DataIndexer<Key, Value, Data> {
  @NotNull
  Map<Key, Value> map(@NotNull Data inputData);
}
