// Stand-in for the host platform: a supplier of a non-null value.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface NotNullProducer<T> extends Producer<T> {
  @Override
  @NotNull
  T produce();
}
