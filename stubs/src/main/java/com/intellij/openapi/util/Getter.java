// Stand-in for the host platform: gets a value.
package com.intellij.openapi.util;

import java.util.function.Supplier;

@FunctionalInterface
public interface Getter<A> extends Supplier<A> {
  @Override
  A get();
}
