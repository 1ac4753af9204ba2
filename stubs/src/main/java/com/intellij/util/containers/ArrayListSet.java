// Stand-in for the host platform: a small set kept as a list (insertion order, linear lookup).
package com.intellij.util.containers;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class ArrayListSet<E> extends AbstractSet<E> {
  private final ArrayList<E> myList = new ArrayList<>();

  @NotNull
  @Override
  public Iterator<E> iterator() {
    return myList.iterator();
  }

  @Override
  public int size() {
    return myList.size();
  }

  @Override
  public boolean contains(Object object) {
    return myList.contains(object);
  }

  @Override
  public boolean add(E e) {
    if (myList.contains(e)) return false;
    return myList.add(e);
  }

  @Override
  public boolean remove(Object object) {
    return myList.remove(object);
  }

  @Override
  public void clear() {
    myList.clear();
  }
}
