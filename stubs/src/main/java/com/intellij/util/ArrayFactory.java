// Stand-in for the host platform: makes typed arrays of a given size.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ArrayFactory<T> {
  @NotNull
  T[] create(int count);
}
