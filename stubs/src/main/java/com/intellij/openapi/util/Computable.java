// Stand-in for the host platform: a computation of a value.
package com.intellij.openapi.util;

import java.util.function.Supplier;

@FunctionalInterface
public interface Computable<T> extends Supplier<T> {
  T compute();

  @Override
  default T get() {
    return compute();
  }

  class PredefinedValueComputable<T> implements Computable<T> {
    private final T myValue;

    public PredefinedValueComputable(T value) {
      myValue = value;
    }

    @Override
    public T compute() {
      return myValue;
    }
  }
}
