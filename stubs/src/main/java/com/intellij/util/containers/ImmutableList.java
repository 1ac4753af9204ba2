// Stand-in for the host platform: ImmutableList (com.intellij.util.containers).
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class ImmutableList<E> extends java.util.AbstractList<E> {
  /** An immutable copy of the list. */
  @NotNull
  static <E> ImmutableList<E> copyOf(@NotNull List<? extends E> list) {
    List<E> copy = new ArrayList<>(list);
    return new ImmutableList<E>() {
      @Override
      public E get(int index) {
        return copy.get(index);
      }

      @Override
      public int size() {
        return copy.size();
      }
    };
  }
}
