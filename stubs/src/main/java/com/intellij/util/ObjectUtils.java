// Stand-in for the host platform: small helpers for nulls and casts.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  public static final Object NULL = sentinel("ObjectUtils.NULL");

  @NotNull
  public static Object sentinel(@NotNull String name) {
    return new Object() {
      @Override
      public String toString() {
        return name;
      }
    };
  }

  @NotNull
  public static <T> T assertNotNull(@Nullable T t) {
    if (t == null) throw new NullPointerException();
    return t;
  }

  @NotNull
  public static <T> T notNull(@Nullable T value) {
    return assertNotNull(value);
  }

  @NotNull
  public static <T> T notNull(@Nullable T value, @NotNull T defaultValue) {
    return value == null ? defaultValue : value;
  }

  @NotNull
  public static <T> T notNull(@Nullable T value, @NotNull java.util.function.Supplier<? extends T> defaultValue) {
    return value == null ? defaultValue.get() : value;
  }

  @Nullable
  public static <T> T chooseNotNull(@Nullable T t1, @Nullable T t2) {
    return t1 == null ? t2 : t1;
  }

  @SafeVarargs
  @Nullable
  public static <T> T coalesce(@Nullable T... options) {
    if (options == null) return null;
    for (T o : options) {
      if (o != null) return o;
    }
    return null;
  }

  @Nullable
  public static <T> T coalesce(@Nullable Iterable<? extends T> options) {
    if (options == null) return null;
    for (T o : options) {
      if (o != null) return o;
    }
    return null;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T> T tryCast(@Nullable Object obj, @NotNull Class<T> clazz) {
    return clazz.isInstance(obj) ? (T)obj : null;
  }

  public static <T> void consumeIfCast(@Nullable Object obj, @NotNull Class<T> clazz, @NotNull Consumer<? super T> consumer) {
    T t = tryCast(obj, clazz);
    if (t != null) consumer.consume(t);
  }

  @Nullable
  public static <T, S> S doIfCast(@Nullable Object obj, @NotNull Class<T> clazz, @NotNull Function<? super T, ? extends S> fun) {
    T t = tryCast(obj, clazz);
    return t == null ? null : fun.fun(t);
  }

  @Nullable
  public static <T, S> S doIfNotNull(@Nullable T obj, @NotNull Function<? super T, ? extends S> fun) {
    return obj == null ? null : fun.fun(obj);
  }

  public static <T> void consumeIfNotNull(@Nullable T obj, @NotNull Consumer<? super T> consumer) {
    if (obj != null) consumer.consume(obj);
  }

  /**
   * This stub only checks o against null and returns the result; unlike
   * java.lang.ref.Reference.reachabilityFence, nothing here keeps o reachable.
   */
  public static boolean reachabilityFence(@Nullable Object o) {
    return o != null;
  }
}
