// Stand-in for the host platform: a pair of two values of one type.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public class Couple<T> extends Pair<T, T> {
  private static final Couple<?> EMPTY_COUPLE = new Couple<>(null, null);

  public Couple(T first, T second) {
    super(first, second);
  }

  @NotNull
  public static <T> Couple<T> of(T first, T second) {
    return new Couple<>(first, second);
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> Couple<T> getEmpty() {
    return (Couple<T>)EMPTY_COUPLE;
  }
}
