// Stand-in for the host platform: a consumer that may throw.
package com.intellij.util;

@FunctionalInterface
public interface ThrowableConsumer<Data, Ex extends Throwable> {
  void consume(Data data) throws Ex;
}
