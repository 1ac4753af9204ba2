// Stand-in for the host platform: a supplier of a value.
package com.intellij.util;

import java.util.function.Supplier;

@FunctionalInterface
public interface Producer<T> extends Supplier<T> {
  T produce();

  @Override
  default T get() {
    return produce();
  }
}
