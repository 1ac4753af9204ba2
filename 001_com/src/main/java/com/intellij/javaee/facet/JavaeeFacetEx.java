package com.intellij.javaee.facet;

/**
 * What Java EE facet implementations share through their common part.
 */
public interface JavaeeFacetEx {
  /**
   * The part holding descriptors, modification count and listeners.
   */
  JavaeeFacetCommonPart getCommonPart();

  /** Called when the facet's descriptors or configuration changed. */
  void onFacetChanged();
}
