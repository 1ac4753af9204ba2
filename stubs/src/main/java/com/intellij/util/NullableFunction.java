// Stand-in for the host platform: a function that may return null.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface NullableFunction<Param, Result> extends Function<Param, Result> {
  NullableFunction NULL = o -> null;

  @Override
  @Nullable
  Result fun(Param param);
}
