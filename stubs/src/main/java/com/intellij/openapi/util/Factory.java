// Stand-in for the host platform: makes a value.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Factory<T> {
  T create();
}
