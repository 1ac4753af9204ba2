// Stand-in for the host platform: a function that never returns null.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface NotNullFunction<Param, Result> extends Function<Param, Result> {
  @Override
  @NotNull
  Result fun(Param param);
}
