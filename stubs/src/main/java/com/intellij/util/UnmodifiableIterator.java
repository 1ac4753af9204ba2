// Stand-in for the host platform: an iterator wrapper that refuses remove().
package com.intellij.util;

import java.util.Iterator;

public class UnmodifiableIterator<T> implements Iterator<T> {
  private final Iterator<? extends T> myOriginal;

  public UnmodifiableIterator(Iterator<? extends T> original) {
    myOriginal = original;
  }

  @Override
  public boolean hasNext() {
    return myOriginal.hasNext();
  }

  @Override
  public T next() {
    return myOriginal.next();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
