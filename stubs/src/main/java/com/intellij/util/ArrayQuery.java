// Stand-in for the host platform: a query over a fixed array.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Collection;

public class ArrayQuery<T> implements Query<T> {
  private final T[] myArray;

  @SafeVarargs
  public ArrayQuery(@NotNull T... array) {
    myArray = array;
  }

  @NotNull
  @Override
  public Collection<T> findAll() {
    return Arrays.asList(myArray);
  }
}
