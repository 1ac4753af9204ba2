// Stand-in for the host platform: a function of one argument.
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> {
  Function ID = o -> o;

  Result fun(Param param);

  @SuppressWarnings("unchecked")
  static <T> Function<T, T> identity() {
    return (Function<T, T>)ID;
  }

  /** A function from a type to the same type. */
  interface Mono<T> extends Function<T, T> {
  }
}
