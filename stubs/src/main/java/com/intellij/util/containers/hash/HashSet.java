// Stand-in for the host platform: the platform's hash set (a java.util.HashSet here).
package com.intellij.util.containers.hash;

import java.util.Collection;

public class HashSet<E> extends java.util.HashSet<E> {
  public HashSet() {
  }

  public HashSet(Collection<? extends E> collection) {
    super(collection);
  }

  public HashSet(int initialCapacity) {
    super(initialCapacity);
  }
}
