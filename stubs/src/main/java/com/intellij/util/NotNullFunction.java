// Stand-in for the host platform: a function that never returns null (a nullable function that happens not to).
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface NotNullFunction<Param, Result> extends NullableFunction<Param, Result> {
  @Override
  @NotNull
  Result fun(Param param);
}
