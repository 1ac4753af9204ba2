// Stand-in for the host platform: ready-made and combined conditions.
package com.intellij.openapi.util;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Objects;

public final class Conditions {
  private Conditions() {
  }

  private static final Condition<Object> TRUE = o -> true;
  private static final Condition<Object> FALSE = o -> false;
  private static final Condition<Object> NOT_NULL = Objects::nonNull;

  @SuppressWarnings("unchecked")
  @NotNull
  public static <T> Condition<T> alwaysTrue() {
    return (Condition<T>)TRUE;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <T> Condition<T> alwaysFalse() {
    return (Condition<T>)FALSE;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <T> Condition<T> notNull() {
    return (Condition<T>)NOT_NULL;
  }

  @NotNull
  public static <T> Condition<T> constant(boolean value) {
    return value ? alwaysTrue() : alwaysFalse();
  }

  @NotNull
  public static <T> Condition<T> instanceOf(@NotNull Class<?> clazz) {
    return clazz::isInstance;
  }

  @NotNull
  public static <T> Condition<T> instanceOf(@NotNull Class<?>... classes) {
    return t -> {
      for (Class<?> c : classes) {
        if (c.isInstance(t)) return true;
      }
      return false;
    };
  }

  @NotNull
  public static <T> Condition<T> notInstanceOf(@NotNull Class<?> clazz) {
    return t -> !clazz.isInstance(t);
  }

  @NotNull
  public static Condition<Class<?>> assignableTo(@NotNull Class<?> clazz) {
    return clazz::isAssignableFrom;
  }

  @NotNull
  public static <T> Condition<T> equalTo(@Nullable Object option) {
    return t -> Objects.equals(t, option);
  }

  @NotNull
  public static <T> Condition<T> notEqualTo(@Nullable Object option) {
    return t -> !Objects.equals(t, option);
  }

  @NotNull
  public static <T> Condition<T> is(@Nullable T option) {
    return t -> t == option;
  }

  @NotNull
  public static <T> Condition<T> oneOf(@NotNull T... options) {
    return t -> {
      for (T o : options) {
        if (Objects.equals(o, t)) return true;
      }
      return false;
    };
  }

  @NotNull
  public static <T> Condition<T> oneOf(@NotNull Collection<? extends T> options) {
    return options::contains;
  }

  @NotNull
  public static <T> Condition<T> not(@NotNull Condition<? super T> c) {
    return t -> !c.value(t);
  }

  @NotNull
  public static <T> Condition<T> and(@NotNull Condition<? super T> c1, @NotNull Condition<? super T> c2) {
    return t -> c1.value(t) && c2.value(t);
  }

  @NotNull
  public static <T> Condition<T> and2(@NotNull Condition<? super T> c1, @NotNull Condition<? super T> c2) {
    return and(c1, c2);
  }

  @NotNull
  public static <T> Condition<T> or(@NotNull Condition<? super T> c1, @NotNull Condition<? super T> c2) {
    return t -> c1.value(t) || c2.value(t);
  }

  @NotNull
  public static <T> Condition<T> or2(@NotNull Condition<? super T> c1, @NotNull Condition<? super T> c2) {
    return or(c1, c2);
  }

  @NotNull
  public static <A, B> Condition<A> compose(@NotNull Function<? super A, B> fun, @NotNull Condition<? super B> condition) {
    return a -> condition.value(fun.fun(a));
  }

  @NotNull
  public static <T> Condition<T> cached(@NotNull Condition<? super T> c) {
    java.util.Map<T, Boolean> cache = new java.util.HashMap<>();
    return t -> cache.computeIfAbsent(t, c::value);
  }
}
