// Stand-in for the host platform: OffsetMap, named offsets in a document during completion.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class OffsetMap {
  private final Map<OffsetKey, Integer> myMap = new HashMap<>();

  /** The offset kept under the key, or -1 when there is none. */
  public int getOffset(@NotNull OffsetKey key) {
    Integer offset = myMap.get(key);
    return offset == null ? -1 : offset;
  }

  public void addOffset(@NotNull OffsetKey key, int offset) {
    if (offset < 0) myMap.remove(key);
    else myMap.put(key, offset);
  }

  public boolean containsOffset(@NotNull OffsetKey key) {
    return myMap.containsKey(key);
  }
}
