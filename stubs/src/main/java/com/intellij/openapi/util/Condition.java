// Stand-in for the host platform: a predicate.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Condition<T> {
  boolean value(T t);

  Condition<Object> NOT_NULL = object -> object != null;
  Condition TRUE = object -> true;
  Condition FALSE = object -> false;
}
