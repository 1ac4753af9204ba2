// Stand-in for the host platform: ready-made functions.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class FunctionUtil {
  private FunctionUtil() {
  }

  @NotNull
  public static <T> Function<T, T> id() {
    return t -> t;
  }

  @NotNull
  public static <A, B> NullableFunction<A, B> nullConstant() {
    return a -> null;
  }

  @NotNull
  public static <A, B> Function<A, B> constant(B b) {
    return a -> b;
  }
}
