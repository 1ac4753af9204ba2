// Stand-in for the host platform: listener of facet changes (FacetManager.FACETS_TOPIC).
package com.intellij.facet;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike the host's listener, this one has no before-removal or rename callbacks.
 */
public interface FacetManagerListener {
  default void facetAdded(@NotNull Facet facet) {
  }

  default void facetRemoved(@NotNull Facet facet) {
  }

  default void facetConfigurationChanged(@NotNull Facet facet) {
  }
}
