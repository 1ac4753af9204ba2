// Stand-in for the host platform: a visitor of pairs of values that can stop the walk by returning false.
package com.intellij.util;

@FunctionalInterface
public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
