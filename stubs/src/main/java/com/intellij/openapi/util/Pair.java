// Stand-in for the host platform: an immutable pair.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  @NotNull
  public static <A, B> Pair<A, B> create(A first, B second) {
    return new Pair<>(first, second);
  }

  @NotNull
  public static <A, B> NonNull<A, B> createNonNull(@NotNull A first, @NotNull B second) {
    return new NonNull<>(first, second);
  }

  @NotNull
  public static <A, B> Pair<A, B> pair(A first, B second) {
    return new Pair<>(first, second);
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <A, B> Pair<A, B> empty() {
    return (Pair<A, B>)EMPTY;
  }

  private static final Pair<?, ?> EMPTY = new Pair<>(null, null);

  public static <T> T getFirst(@Nullable Pair<T, ?> pair) {
    return pair == null ? null : pair.first;
  }

  public static <T> T getSecond(@Nullable Pair<?, T> pair) {
    return pair == null ? null : pair.second;
  }

  public final A getFirst() {
    return first;
  }

  public final B getSecond() {
    return second;
  }

  @Override
  public boolean equals(Object o) {
    // Objects.equals compares arrays by identity; the platform's Pair compares Object arrays
    // elementwise and CharSequences by content.
    return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>)o).first) && Objects.equals(second, ((Pair<?, ?>)o).second);
  }

  @Override
  public int hashCode() {
    return 31 * Objects.hashCode(first) + Objects.hashCode(second);
  }

  @Override
  public String toString() {
    return "<" + first + "," + second + ">";
  }

  public static class NonNull<A, B> extends Pair<A, B> {
    public NonNull(@NotNull A first, @NotNull B second) {
      super(first, second);
    }
  }
}
