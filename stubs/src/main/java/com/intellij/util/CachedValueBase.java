// Stand-in for the host platform: CachedValueBase, the base of cached values; clear() drops what is cached (nothing is
// kept by the stand-in CachedValuesManager, so there is nothing to drop).
package com.intellij.util;

import com.intellij.psi.util.CachedValue;

public abstract class CachedValueBase<T> implements CachedValue<T> {
  public void clear() {
  }
}
