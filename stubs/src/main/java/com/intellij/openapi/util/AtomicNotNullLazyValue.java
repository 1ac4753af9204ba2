// Stand-in for the host platform: a value computed once on first use, thread-safe.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

import java.util.function.Supplier;

public abstract class AtomicNotNullLazyValue<T> extends NotNullLazyValue<T> {
  private volatile T myValue;

  @NotNull
  @Override
  public final T getValue() {
    T value = myValue;
    if (value != null) return value;
    synchronized (this) {
      value = myValue;
      if (value == null) {
        value = compute();
        myValue = value;
      }
    }
    return value;
  }

  @Override
  public boolean isComputed() {
    return myValue != null;
  }

  @NotNull
  public static <T> AtomicNotNullLazyValue<T> createValue(@NotNull Supplier<? extends T> supplier) {
    return new AtomicNotNullLazyValue<T>() {
      @NotNull
      @Override
      protected T compute() {
        return supplier.get();
      }
    };
  }
}
