// Stand-in for the host platform: OrderedSet (com.intellij.util.containers).
package com.intellij.util.containers;

/**
 * Not a List here, unlike the platform's OrderedSet, which has get(index).
 */
public class OrderedSet<T> extends java.util.LinkedHashSet<T> {
  public OrderedSet(){}
}
