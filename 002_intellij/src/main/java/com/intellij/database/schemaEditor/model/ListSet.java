package com.intellij.database.schemaEditor.model;

import java.util.Set;

/**
 * A set that keeps its elements in insertion order and gives them by position.
 */
public interface ListSet<E> extends Set<E> {
  /**
   * The element at index i, counted from 0 in insertion order.
   */
  E get(int i);
}
