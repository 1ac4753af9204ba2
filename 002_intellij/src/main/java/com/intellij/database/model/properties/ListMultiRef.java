/*
 * Presents a list of named elements through the MultiRef interface. It keeps the given list itself
 * rather than a copy, so later changes to that list show through every method.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.util.DasUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListMultiRef<E extends BasicNamedElement> implements MultiRef<E> {
  @NotNull
  private final List<E> list;

  public ListMultiRef(@NotNull List<E> list) {
    this.list = list;
  }

  @Deprecated
  @Nullable
  @Override
  public Iterable<String> names() {
    // Null entries stay null in the name list instead of being skipped.
    return list.stream().map(it -> it == null ? null : it.getName()).collect(Collectors.toList());
  }

  @Deprecated
  @Override
  public Iterable<? extends E> resolveObjects() {
    return list;
  }

  @Deprecated
  @Override
  public int size() {
    return list.size();
  }

  /**
   * The cursor starts before the first element. next moves it forward and returns that element's
   * name, and resolve returns the element under the cursor. Calling resolve before the first next
   * therefore reads index -1.
   */
  @Deprecated
  @Override
  public It<E> iterate() {
    return new It<E>() {
      int i = -1;

      @Nullable
      @Override
      public E resolve() {
        return list.get(i);
      }

      @Override
      public boolean hasNext() {
        return i + 1 < list.size();
      }

      @Override
      public String next() {
        i++;
        return DasUtil.getName((DasObject)list.get(i));
      }
    };
  }
}
