// Stand-in for the host platform: a linked hash map.
package com.intellij.util.containers.hash;

public class LinkedHashMap<K, V> extends java.util.LinkedHashMap<K, V> {
  public LinkedHashMap() {
  }

  public LinkedHashMap(int capacity) {
    super(capacity);
  }
}
