// Stand-in for the host platform: a visitor of values that can stop the walk by returning false.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
