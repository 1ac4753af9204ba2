// Stand-in for the host platform: ArrayConsumer, takes arrays of values.
package com.intellij.util;

public interface ArrayConsumer<T> {
  void consume(T[] t);
}
