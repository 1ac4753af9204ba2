// Stand-in for the host platform: makes a value or null.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface NullableFactory<T> extends Factory<T> {
  @Override
  @Nullable
  T create();
}
