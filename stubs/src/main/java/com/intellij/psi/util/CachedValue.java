// Stand-in for the host platform: a value computed by a provider on request.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();

  boolean hasUpToDateValue();
}
