// Stand-in for the host platform: ready-made functions.
package com.intellij.util;

import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;

public final class Functions {
  private Functions() {
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <A, B> Function<A, B> id() {
    return a -> (B)a;
  }

  @NotNull
  public static <A> Function<A, A> identity() {
    return a -> a;
  }

  @NotNull
  public static <A, B> Function<A, B> constant(B b) {
    return a -> b;
  }

  @NotNull
  public static <A, B, C> Function<A, C> compose(@NotNull Function<? super A, ? extends B> f1, @NotNull Function<? super B, ? extends C> f2) {
    return a -> f2.fun(f1.fun(a));
  }

  @NotNull
  public static <A> Function<A, String> TO_STRING() {
    return String::valueOf;
  }

  @NotNull
  public static Function<Integer, Integer> intIncrement() {
    return i -> i + 1;
  }

  @NotNull
  public static <A> Function<Pair<A, ?>, A> pairFirst() {
    return p -> p.first;
  }

  @NotNull
  public static <A> Function<Pair<?, A>, A> pairSecond() {
    return p -> p.second;
  }

  @NotNull
  public static <A, B> Function<A, B> cast(@NotNull Class<B> clazz) {
    return clazz::cast;
  }
}
