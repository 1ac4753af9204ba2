// Stand-in for the host platform: identifies a facet type in code.
package com.intellij.facet;

import org.jetbrains.annotations.NotNull;

public final class FacetTypeId<F extends Facet> {
  private final String myDebugName;

  public FacetTypeId(@NotNull String debugName) {
    myDebugName = debugName;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
