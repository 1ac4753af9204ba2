/*
 * List-backed collection that keeps insertion order and rejects duplicates on add, giving indexed
 * access together with set-like membership. Duplicate checks and contains scan the list linearly,
 * so their cost grows with size.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.util.UnmodifiableIterator;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListSetImpl<E> implements ListSet<E> {
  /**
   * Kept in insertion order and, as long as additions go through add, holds each element at most
   * once.
   */
  private final List<E> myDelegate = ContainerUtil.newArrayList();

  @Override
  public E get(int i) {
    return myDelegate.get(i);
  }

  @Override
  public int size() {
    return myDelegate.size();
  }

  @Override
  public boolean isEmpty() {
    return myDelegate.isEmpty();
  }

  @Override
  public boolean contains(Object o) {
    return myDelegate.contains(o);
  }

  @Override
  public @NotNull Iterator<E> iterator() {
    // Wrapped so that removal through the iterator is blocked and changes go through this class.
    return new UnmodifiableIterator<>(myDelegate.iterator());
  }

  @Override
  public @NotNull Object[] toArray() {
    return myDelegate.toArray();
  }

  @Override
  @SuppressWarnings({"SuspiciousToArrayCall", "unchecked"})
  public @NotNull <T> T[] toArray(final T @NotNull [] a) {
    return myDelegate.toArray(a);
  }

  @Override
  public boolean add(E e) {
    // Uses equals, so adding an element equal to one already held returns false and keeps the
    // order; adding a, b, a gives [a, b].
    if (myDelegate.contains(e)) return false;
    myDelegate.add(e);
    return true;
  }

  @Override
  public boolean remove(Object o) {
    return myDelegate.remove(o);
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    return myDelegate.containsAll(c);
  }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    boolean changed = false;
    for (E e : c) {
      // Goes through add, so duplicates inside c are dropped too; the result is true if any one
      // element was new.
      changed |= add(e);
    }
    return changed;
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    return myDelegate.retainAll(c);
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    return myDelegate.removeAll(c);
  }

  @Override
  public void clear() {
    myDelegate.clear();
  }

  public static <E> ListSet<E> create() {
    return new ListSetImpl<>();
  }
}
