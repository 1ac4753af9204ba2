// Stand-in for the host platform: WeakList, a list that holds its elements weakly.
package com.intellij.util.containers;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeakList<T> extends AbstractList<T> {
  private final List<WeakReference<T>> myRefs = new ArrayList<>();

  @Override
  public synchronized boolean add(T element) {
    return myRefs.add(new WeakReference<>(element));
  }

  @Override
  public synchronized boolean remove(Object element) {
    for (Iterator<WeakReference<T>> it = myRefs.iterator(); it.hasNext(); ) {
      // Matches by identity (==) in this stub, unlike the List.remove contract, which matches by
      // equals.
      if (it.next().get() == element) {
        it.remove();
        return true;
      }
    }
    return false;
  }

  /** The elements still alive, as a plain list. */
  public synchronized List<T> toStrongList() {
    List<T> result = new ArrayList<>();
    for (Iterator<WeakReference<T>> it = myRefs.iterator(); it.hasNext(); ) {
      T t = it.next().get();
      if (t == null) it.remove();
      else result.add(t);
    }
    return result;
  }

  @Override
  public Iterator<T> iterator() { return toStrongList().iterator(); }

  @Override
  public int size() { return toStrongList().size(); }

  @Override
  public T get(int index) { return toStrongList().get(index); }
}
