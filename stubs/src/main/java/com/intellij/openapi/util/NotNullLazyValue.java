// Stand-in for the host platform: a value computed on first use.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

import java.util.function.Supplier;

public abstract class NotNullLazyValue<T> {
  private T myValue;

  @NotNull
  protected abstract T compute();

  @NotNull
  public T getValue() {
    T result = myValue;
    if (result == null) {
      result = compute();
      myValue = result;
    }
    return result;
  }

  public boolean isComputed() {
    return myValue != null;
  }

  @NotNull
  public static <T> NotNullLazyValue<T> createValue(@NotNull Supplier<? extends T> supplier) {
    return new NotNullLazyValue<T>() {
      @NotNull
      @Override
      protected T compute() {
        return supplier.get();
      }
    };
  }

  @NotNull
  public static <T> NotNullLazyValue<T> lazy(@NotNull Supplier<? extends T> supplier) {
    return AtomicNotNullLazyValue.createValue(supplier);
  }
}
