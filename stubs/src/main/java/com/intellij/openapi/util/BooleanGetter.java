// Stand-in for the host platform: gets a boolean.
package com.intellij.openapi.util;

@FunctionalInterface
public interface BooleanGetter {
  BooleanGetter TRUE = () -> true;
  BooleanGetter FALSE = () -> false;

  boolean get();
}
