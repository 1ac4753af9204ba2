// Stand-in for the host platform: computes a value together with what it depends on.
package com.intellij.psi.util;

import org.jetbrains.annotations.Nullable;

public interface CachedValueProvider<T> {
  @Nullable
  Result<T> compute();

  class Result<T> {
    private final T myValue;
    private final Object[] myDependencyItems;

    public Result(@Nullable T value, Object... dependencyItems) {
      myValue = value;
      myDependencyItems = dependencyItems;
    }

    public static <T> Result<T> create(@Nullable T value, Object... dependencies) {
      return new Result<>(value, dependencies);
    }

    public static <T> Result<T> createSingleDependency(@Nullable T value, @org.jetbrains.annotations.NotNull Object dependency) {
      return new Result<>(value, dependency);
    }

    public static <T> Result<T> create(@Nullable T value, java.util.Collection<?> dependencies) {
      return new Result<>(value, dependencies.toArray());
    }

    public T getValue() {
      return myValue;
    }

    public Object[] getDependencyItems() {
      return myDependencyItems;
    }
  }
}
