// Stand-in for the host platform: sets a value.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Setter<T> {
  void set(T t);
}
