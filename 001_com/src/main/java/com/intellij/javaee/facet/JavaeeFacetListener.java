package com.intellij.javaee.facet;

/**
 * Hears that a Java EE facet's descriptors or model changed.
 */
public interface JavaeeFacetListener {
  /**
   * Called by fireFacetChanged after the count rose and after the facet's onFacetChanged.
   */
  void facetChanged();
}
