/*
 * Exposes a wrapped delegate. getOrigin follows delegates from this object and returns the first
 * instance of clazz, or null when a non-wrapper ends the chain.
 */
package com.intellij.database.util;

import org.jetbrains.annotations.Nullable;

public interface Wrapper<T> {

  @Nullable
  T getDelegate();

  @SuppressWarnings("unchecked")
  @Nullable
  default <X> X getOrigin(Class<X> clazz) {
    Object d = this;
    while (d != null) {
      if (clazz.isAssignableFrom(d.getClass())) return (X)d;
      if (d instanceof Wrapper) {
        d = ((Wrapper)d).getDelegate();
      }
      else {
        break;
      }
    }
    return null;
  }
}
