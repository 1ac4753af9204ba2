// Stand-in for the host platform: ConcurrentClassMap, a thread-safe map from classes to values whose lookups also find the
// value of the nearest superclass or interface.
package com.intellij.util.containers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ConcurrentClassMap<T> {
  protected final ConcurrentMap<Class<?>, T> myMap = new ConcurrentHashMap<>();

  public void put(Class<?> aClass, T value) { myMap.put(aClass, value); }

  public void remove(Class<?> aClass) { myMap.remove(aClass); }

  /** The value of the class, else of its nearest superclass, else of its interfaces (breadth first). */
  public T get(Class<?> aClass) {
    T value = myMap.get(aClass);
    if (value != null) return value;
    for (Class<?> c = aClass.getSuperclass(); c != null; c = c.getSuperclass()) {
      value = myMap.get(c);
      if (value != null) return value;
    }
    Deque<Class<?>> queue = new ArrayDeque<>();
    Set<Class<?>> seen = new HashSet<>();
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      for (Class<?> i : c.getInterfaces()) queue.add(i);
    }
    while (!queue.isEmpty()) {
      Class<?> i = queue.poll();
      if (!seen.add(i)) continue;
      value = myMap.get(i);
      if (value != null) return value;
      for (Class<?> s : i.getInterfaces()) queue.add(s);
    }
    return null;
  }
}
