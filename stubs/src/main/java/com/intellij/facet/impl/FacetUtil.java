// Stand-in for the host platform: FacetUtil (com.intellij.facet.impl), facet helpers.
package com.intellij.facet.impl;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class FacetUtil {
  private FacetUtil() {
  }

  /** Whether the facet is (still) one of its module's facets. */
  public static boolean isRegistered(@NotNull Facet facet) {
    return !facet.getModule().isDisposed() && Arrays.asList(FacetManager.getInstance(facet.getModule()).getAllFacets()).contains(facet);
  }
}
