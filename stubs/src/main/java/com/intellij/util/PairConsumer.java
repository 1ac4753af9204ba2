// Stand-in for the host platform: a consumer of pairs of values.
package com.intellij.util;

@FunctionalInterface
public interface PairConsumer<S, T> {
  void consume(S s, T t);
}
